/*
 * Sends a list of points through a Parcel, writing the first two ints of each entry in list order,
 * and relies on HistoryCreator to rebuild it.
 */
package lib3c.services.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.HistoryCreator;

import java.util.ArrayList;

public class lib3c_graphic_history implements Parcelable {
    public final static Creator<lib3c_graphic_history> CREATOR = new HistoryCreator(2);
    public ArrayList points;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Each element must be an int array of length two or more, and points must be non-null; no
        // count is written before the pairs.
        for (int i = 0; i < points.size(); i++) {
            final int[] point = (int[]) points.get(i);
            dest.writeInt(point[0]);
            dest.writeInt(point[1]);
        }
    }
}
