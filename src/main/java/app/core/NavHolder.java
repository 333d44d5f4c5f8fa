package app.core;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen with a navigation drawer that keeps its drawer toggle in value; ActionListener2 kind 20
 * removes the navigation bar from it and drops the toggle.
 */
public abstract class NavHolder extends AppCompatActivity {
    /**
     * Null until a toggle is stored, and again once it is dropped.
     */
    public DrawerToggle value;
}
