package com.brabenix.windeye;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. It serves the navigation drawer of the screens that have one: the
 * chosen item's screen opens and the drawer closes. A screen with an up button instead returns to
 * the screen it came from.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        Class<?> screen = null;
        if (id == R.id.Overview) {
            screen = main.class;
        } else if (id == R.id.add_spot) {
            screen = add_spot_from_library.class;
        } else if (id == R.id.nav_recomended_days) {
            screen = RecomendedDays.class;
        } else if (id == R.id.nav_settings) {
            screen = Settings.class;
        }
        if (screen != null) {
            startActivity(new Intent(this, screen));
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
