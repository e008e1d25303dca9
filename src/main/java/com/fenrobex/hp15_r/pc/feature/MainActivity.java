/*
 * Shows one screen at a time in the activity's content view. On a fresh start that screen is the
 * PC game list, and the options menu swaps it for the PC list, the PlayStation 4 list or the
 * points screen, each time through show.
 */
package com.fenrobex.hp15_r.pc.feature;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.fenrobex.hp15_r.pc.R;
import com.fenrobex.hp15_r.pc.feature.pcGames.CardsFragment;
import com.fenrobex.hp15_r.pc.feature.points.PointsFragment;
import com.fenrobex.hp15_r.pc.util.Const;

public class MainActivity extends AppCompatActivity {

    /**
     * Id of the points menu item. It shares the switch below with Const.PC and Const.PLAYSTATION4,
     * so it must differ from both, or the duplicate case labels stop the class compiling.
     */
    private static final int POINTS = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start. After recreation the fragment manager restores the screen already
        // shown, and showing the PC list here would replace it.
        if (savedInstanceState == null) {
            show(CardsFragment.newInstance(Const.PC));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The PC and PlayStation item ids are the category constants themselves, so
        // onOptionsItemSelected passes the id straight to CardsFragment.newInstance.
        menu.add(Menu.NONE, Const.PC, Menu.NONE, R.string.pc);
        menu.add(Menu.NONE, Const.PLAYSTATION4, Menu.NONE, R.string.playstation_4);
        menu.add(Menu.NONE, POINTS, Menu.NONE, R.string.points);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case Const.PC:
            case Const.PLAYSTATION4:
                show(CardsFragment.newInstance(item.getItemId()));
                return true;
            case POINTS:
                show(PointsFragment.newInstance());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void show(Fragment fragment) {
        // replace drops the fragment already in the content view, so screens don't pile up. With
        // no back stack entry, Back leaves the activity instead of returning to the previous list.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
