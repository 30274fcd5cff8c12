/*
 * Links four clickable tab areas in an activity's layout to TabHost tabs tagged "home",
 * "favorite", "invite" and "mine". A click on an area marks that area's icon and label as selected
 * and all the others as unselected, then switches the host to the matching tag. The constructor
 * looks up all twelve views, registers itself as the click listener for the four areas, then
 * selects home. The public switch methods go through the same onClick path, so switching tabs in
 * code keeps the highlights in step with the visible tab. Choosing "mine" also raises
 * Constants.needReLoadMine.
 */
package com.zenbedor.controls;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.constants.Constants;

public class MainTabView implements View.OnClickListener {

    private LinearLayout home_tab_layout;
    private LinearLayout favorite_tab_layout;
    private LinearLayout invite_tab_layout;
    private LinearLayout mine_tab_layout;

    private TextView home_tab_button, home_tab_text;
    private TextView favorite_tab_button, favorite_tab_text;
    private TextView invite_tab_button, invite_tab_text;
    private TextView mine_tab_button, mine_tab_text;


    /**
     * The tags passed to setCurrentTabByTag must match the tags the tabs were added with.
     */
    TabHost mHost;

    /**
     * The activity's content view must already contain all twelve ids. Otherwise findViewById
     * returns null, and setOnClickListener or onClick throws NullPointerException.
     */
    public MainTabView(Activity activity, TabHost tabHost) {
        this.mHost = tabHost;
        home_tab_layout = (LinearLayout) activity.findViewById(R.id.home_tab_layout);
        favorite_tab_layout = (LinearLayout) activity.findViewById(R.id.favorite_tab_layout);
        invite_tab_layout = (LinearLayout) activity.findViewById(R.id.invite_tab_layout);
        mine_tab_layout = (LinearLayout) activity.findViewById(R.id.mine_tab_layout);

        home_tab_button = (TextView) activity.findViewById(R.id.home_tab_button);
        favorite_tab_button = (TextView) activity.findViewById(R.id.favorite_tab_button);
        invite_tab_button = (TextView) activity.findViewById(R.id.invite_tab_button);
        mine_tab_button = (TextView) activity.findViewById(R.id.mine_tab_button);

        home_tab_text = (TextView) activity.findViewById(R.id.home_tab_text);
        favorite_tab_text = (TextView) activity.findViewById(R.id.favorite_tab_text);
        invite_tab_text = (TextView) activity.findViewById(R.id.invite_tab_text);
        mine_tab_text = (TextView) activity.findViewById(R.id.mine_tab_text);

        home_tab_layout.setOnClickListener(this);
        favorite_tab_layout.setOnClickListener(this);
        invite_tab_layout.setOnClickListener(this);
        mine_tab_layout.setOnClickListener(this);

        // Switches the host directly, then calls onClick so that the selected states are set too.
        // onClick repeats the same tab switch.
        mHost.setCurrentTabByTag("home");
        onClick(home_tab_layout);
    }
    /**
     * Simulating a click keeps the selected states and the current tab consistent, unlike calling
     * setCurrentTabByTag alone.
     */
    public void switchToFirstItem(){
        onClick(home_tab_layout);
    }
    public void switchToInviteItem(){
        onClick(invite_tab_layout);
    }
    public enum ButtonGroup {
        first,
        second,
        third,
        fourth
    }

    @Override
    public void onClick(View v) {
        // Views whose id matches none of the four areas fall through, and nothing changes.
        switch (v.getId()) {
            case R.id.home_tab_layout:
                // Each case leaves exactly one button and one label selected. Any new tab must set
                // all four of each explicitly.
                home_tab_button.setSelected(true);
                favorite_tab_button.setSelected(false);
                invite_tab_button.setSelected(false);
                mine_tab_button.setSelected(false);

                home_tab_text.setSelected(true);
                favorite_tab_text.setSelected(false);
                invite_tab_text.setSelected(false);
                mine_tab_text.setSelected(false);
                mHost.setCurrentTabByTag("home");
                break;
            case R.id.invite_tab_layout:
                home_tab_button.setSelected(false);
                favorite_tab_button.setSelected(false);
                invite_tab_button.setSelected(true);
                mine_tab_button.setSelected(false);

                home_tab_text.setSelected(false);
                favorite_tab_text.setSelected(false);
                invite_tab_text.setSelected(true);
                mine_tab_text.setSelected(false);
                mHost.setCurrentTabByTag("invite");
                break;

            case R.id.favorite_tab_layout:
                home_tab_button.setSelected(false);
                favorite_tab_button.setSelected(true);
                invite_tab_button.setSelected(false);
                mine_tab_button.setSelected(false);

                home_tab_text.setSelected(false);
                favorite_tab_text.setSelected(true);
                invite_tab_text.setSelected(false);
                mine_tab_text.setSelected(false);
                mHost.setCurrentTabByTag("favorite");
                break;
            case R.id.mine_tab_layout:
                home_tab_button.setSelected(false);
                favorite_tab_button.setSelected(false);
                invite_tab_button.setSelected(false);
                mine_tab_button.setSelected(true);

                home_tab_text.setSelected(false);
                favorite_tab_text.setSelected(false);
                invite_tab_text.setSelected(false);
                mine_tab_text.setSelected(true);
                // Set before the switch, and on every click of this area, even when "mine" is
                // already the current tab.
                Constants.needReLoadMine = true;
                mHost.setCurrentTabByTag("mine");
                break;
        }

    }
}
