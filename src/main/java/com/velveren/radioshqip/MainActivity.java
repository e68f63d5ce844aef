/*
 * Runs the main screen: a toolbar with an optional side drawer, a ViewPager of two or three pages
 * tied to tabs, and a PlayerView. onCreate builds the drawer, sets up the pager and tabs, places
 * the chat, preference and radio-list fragments in their page containers, and fills the drawer
 * header from the current user. The player is hidden until degjo shows it and starts it. Whether
 * MainApp's radio provider has a user decides the page count, the page order and the tab titles.
 */
package com.velveren.radioshqip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.velveren.radioshqip.radioutils.BaseActivity;
import com.velveren.radioshqip.radioutils.PicassoTrustAll;
import com.velveren.radioshqip.radioutils.Utils;
import com.velveren.radioshqip.radioutils.fragment.ChatFragment;
import com.velveren.radioshqip.radioutils.fragment.RadioListFragment;
import com.velveren.radioshqip.radioutils.fragment.RadioPrefFragment;
import com.velveren.radioshqip.radioutils.model.Radio;
import com.velveren.radioshqip.utils.DrawerMenuContents;
import com.velveren.radioshqip.utils.LogHelper;
import com.velveren.radioshqip.view.PlayerView;

public class MainActivity extends BaseActivity {

    private static final String TAG = LogHelper.makeLogTag(MainActivity.class);

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private PlayerView player;

    private DrawerMenuContents mDrawerMenuContents;

    /**
     * Drawer row picked by the user and waiting to be opened, or -1 when none is waiting. It is
     * set by the list click and used once the drawer has closed.
     */
    private int mItemToOpenWhenDrawerCloses = -1;

    /**
     * Forwards every drawer event to mDrawerToggle so the toolbar indicator stays in step. Each
     * forward is guarded because the toggle is only created when the layout has a DrawerLayout.
     */
    private DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {
        @Override
        @SuppressLint("NewApi")
        public void onDrawerClosed(View drawerView) {
            if (mDrawerToggle != null) mDrawerToggle.onDrawerClosed(drawerView);

            // The menu action runs only after the close animation finishes. The value is reset to
            // -1 so the same item is not opened again on a later close.
            if (mItemToOpenWhenDrawerCloses >= 0) {
                mDrawerMenuContents.onMenuClick(MainActivity.this, mItemToOpenWhenDrawerCloses);
                mItemToOpenWhenDrawerCloses = -1;
            }
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            if (mDrawerToggle != null) mDrawerToggle.onDrawerStateChanged(newState);
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            if (mDrawerToggle != null) mDrawerToggle.onDrawerSlide(drawerView, slideOffset);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            if (mDrawerToggle != null) mDrawerToggle.onDrawerOpened(drawerView);
        }
    };

    /**
     * Builds DrawerMenuContents and binds its item maps to row_menu_drawer. Each item's title and
     * icon fields go to the row's title and icon views.
     */
    private void populateDrawerItems() {
        mDrawerMenuContents = new DrawerMenuContents(this);

        final int unselectedColor = getResources().getColor(R.color.drawer_item_tint_color_normal);
        final int selectedColor = getResources().getColor(R.color.drawer_item_selected_background);

        SimpleAdapter adapter = new SimpleAdapter(
                this, mDrawerMenuContents.getItems(), R.layout.row_menu_drawer,
                new String[]{DrawerMenuContents.FIELD_TITLE, DrawerMenuContents.FIELD_ICON},
                new int[]{R.id.drawer_item_title, R.id.drawer_item_icon}) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View result = super.getView(position, convertView, parent);
                result.setBackgroundColor(selectedColor);
                return result;
            }

        };

        // Only records the position and closes the drawers; the listener's onDrawerClosed then
        // performs the action. For example, tapping row 2 stores 2, and the menu for item 2 opens
        // once the drawer is shut.
        mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.setBackgroundColor(getResources().getColor(R.color.drawer_item_selected_background));
                mItemToOpenWhenDrawerCloses = position;
                mDrawerLayout.closeDrawers();
            }
        });
        mDrawerList.setAdapter(adapter);
    }

    /**
     * Shows the drawer indicator when the fragment back stack is empty and an up arrow otherwise.
     * For example, one back-stack entry gives isRoot false, which enables home-as-up and turns off
     * the indicator.
     */
    protected void updateDrawerToggle() {
        if (mDrawerToggle == null) {
            return;
        }
        boolean isRoot = getSupportFragmentManager().getBackStackEntryCount() == 0;
        mDrawerToggle.setDrawerIndicatorEnabled(isRoot);
        getSupportActionBar().setDisplayShowHomeEnabled(!isRoot);
        getSupportActionBar().setDisplayHomeAsUpEnabled(!isRoot);
        getSupportActionBar().setHomeButtonEnabled(!isRoot);
        // syncState is only needed in root mode, where the toggle redraws the indicator to match
        // the drawer's current open or closed state.
        if (isRoot) {
            mDrawerToggle.syncState();
        }
    }

    /**
     * Order matters here: initSideBar uses mToolbar, and setUi calls methods on player, so each
     * must come after the step that sets up what it uses.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.d(TAG, "Activity onCreate");

        setContentView(R.layout.main);

        //Define the toolbar
        initializeToolbar();

        initSideBar();

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_logo_wide);
        getSupportActionBar().setTitle("");

        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // A limit of 3 covers every page the adapter can report. Pages are views from the layout
        // and are never destroyed (destroyItem is empty), so none are recreated while swiping.
        mViewPager.setOffscreenPageLimit(3);

        WizardPagerAdapter adapter = new WizardPagerAdapter();
        mViewPager.setAdapter(adapter);

        // The tab labels come from WizardPagerAdapter.getPageTitle, so the adapter must be set
        // before this call.
        mTabLayout.setupWithViewPager(mViewPager);

        // All three fragments are committed even when there is no user. page_pref then holds a
        // fragment, but the pager never returns that container.
        setChatFragment();
        setPrefFragment();
        setRadioListFragment();
        setUserData();

        player = (PlayerView) findViewById(R.id.player);
        // The player stays hidden until degjo is first called.
        setVisibilityPlayer(false);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With a user, page 2 is the chat page. Without one, getCount is 2, so position 2
                // never occurs and every selection calls hapeA.
                if (position == 2) {
                    player.mbylleA();
                } else {
                    player.hapeA();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        setUi();
        loadAd();

    }

    //init Side bar/Drawer
    private void initSideBar() {
        // A layout without drawerLayout gets a plain toolbar and no toggle. mDrawerToggle then
        // stays null, and updateDrawerToggle and the listener both depend on that null check.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        if (mDrawerLayout != null) {
            mDrawerList = (ListView) findViewById(R.id.drawer_list);
            if (mDrawerList == null) {
                // A layout that has a drawer must also contain drawer_list. Failing here at once
                // is clearer than a NullPointerException later in populateDrawerItems.
                throw new IllegalStateException("A layout with a drawerLayout is required to include a ListView with id 'drawerList'");
            }
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar,
                    R.string.main_open_content_drawer, R.string.main_close_content_drawer);
            mDrawerLayout.setDrawerListener(mDrawerListener);
            populateDrawerItems();
            updateDrawerToggle();
        } else {
            setSupportActionBar(mToolbar);
        }
        // Set in both branches, so the toolbar counts as initialized whether or not there is a
        // drawer.
        mToolbarInitialized = true;
    }

    /**
     * Fills the drawer header with a greeting, a message and an avatar, and wires the share
     * button. A signed-in user gets their username and a picture loaded from Facebook Graph using
     * fb_id, with no_picture_user shown while loading or on error. Otherwise the anonymous strings
     * and the default picture are used.
     */
    private void setUserData() {
        ImageView user_avatar = (ImageView) findViewById(R.id.user_avatar);
        TextView user_line_1 = (TextView) findViewById(R.id.user_line_1);
        TextView user_line_2 = (TextView) findViewById(R.id.user_line_2);
        if (MainApp.getRadioProvider().getUser() != null) {
            user_line_1.setText(getString(R.string.main_user_miresevjen) + " " + MainApp.getRadioProvider().getUser().getUsername());
            user_line_2.setText(getString(R.string.main_user_msg));
            PicassoTrustAll.with(this).load("http://graph.facebook.com/" + fb_id + "/picture?type=square")
                    .error(R.drawable.no_picture_user)
                    .placeholder(R.drawable.no_picture_user)
                    .into(user_avatar);

        } else {
            user_line_1.setText(getString(R.string.main_user_anonim));
            user_line_2.setText(getString(R.string.main_user_msg_anonim));
            user_avatar.setImageResource(R.drawable.no_picture_user);
        }

        // Sends a plain-text ACTION_SEND intent containing the main_share string, so the system
        // offers the apps that can share text.
        findViewById(R.id.buttonShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.main_share));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });


    }

    /**
     * Pages are views that already exist in the layout. instantiateItem only looks them up by id
     * and does not add them to the container, and isViewFromObject compares by identity.
     */
    class WizardPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(View collection, int position) {

            int resId = 0;
            switch (position) {
                case 0: //radio-listen
                    resId = R.id.page_radio;
                    break;
                case 1: //pref //chat
                    // Without a user the second slot shows chat instead of preferences, and
                    // getCount drops to 2. With a user the order is radio, pref, chat.
                    resId = (MainApp.getRadioProvider().getUser() != null) ? R.id.page_pref : R.id.page_chat;
                    break;
                case 2:
                    resId = R.id.page_chat;
                    break;
            }
            // Any position outside 0 to 2 leaves resId at 0, and findViewById then returns null.
            return findViewById(resId);
        }

        @Override
        public int getCount() {
            return (MainApp.getRadioProvider().getUser() != null) ? 3 : 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {

        }

        //Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same mapping as instantiateItem. For example, with no user,
            // position 1 gives main_tab3, the chat title. With a user it gives main_tab2, and
            // position 2 gives main_tab3.
            return position == 0 ? getString(R.string.main_tab1) :
                    position == 1 ? (MainApp.getRadioProvider().getUser() != null ?
                            getString(R.string.main_tab2) : getString(R.string.main_tab3))
                            : getString(R.string.main_tab3);
        }

    }


    private void setChatFragment() {
        LogHelper.d(TAG, "setChatFragment");
        ChatFragment fragment = new ChatFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // replace rather than add, so a repeated call leaves a single fragment in the container.
        transaction.replace(R.id.page_chat, fragment);
        transaction.commit();
    }

    private void setPrefFragment() {
        LogHelper.d(TAG, "setPrefFragment");
        RadioPrefFragment fragment = new RadioPrefFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.page_pref, fragment);
        transaction.commit();
    }

    private void setRadioListFragment() {
        LogHelper.d(TAG, "setRadioListFragment");
        RadioListFragment fragment = new RadioListFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.page_radio, fragment);
        transaction.commit();
    }


    /**
     * Re-applies the player layout after rotation. Calling setUi here is what adapts the player
     * when the activity is not recreated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Utils.log(">>>> rotatteee");
        setUi();

    }

    /**
     * Passes true to rrotulloUi in landscape and false in any other orientation.
     */
    private void setUi() {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            player.rrotulloUi(true);
        } else {
            player.rrotulloUi(false);
        }
    }


    /**
     * Entry point used to play a station. kanali is static on PlayerView and is assigned before
     * player.degjo(), so it already holds elem when that call runs.
     */
    public void degjo(Radio elem) {
        setVisibilityPlayer(true);

        PlayerView.kanali = elem;
        player.degjo();
    }


    /**
     * GONE rather than INVISIBLE, so the hidden player takes up no layout space.
     */
    private void setVisibilityPlayer(boolean v){
        if(v) player.setVisibility(View.VISIBLE);
        else player.setVisibility(View.GONE);
    }

}
