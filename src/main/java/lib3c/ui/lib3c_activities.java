/*
 * ActivitiesInterface implementation whose two hooks do nothing and which reports no main activity
 * class and no popup class.
 */
package lib3c.ui;

import app.core.ActivitiesInterface;
import app.core.BaseActivity;

public class lib3c_activities implements ActivitiesInterface {
    @Override
    public void postInit(BaseActivity activity) {

    }

    @Override
    public void initBackground(BaseActivity activity) {
    }

    @Override
    public Class<?> getMainActivityClass() {
        return null;
    }

    @Override
    public Class<?> getMainActivityPopupClass() {
        return null;
    }
}
