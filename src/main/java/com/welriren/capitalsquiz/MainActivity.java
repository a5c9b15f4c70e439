/*
 * Main screen built around a navigation drawer. onCreate sets up analytics, ads, the quiz content
 * provider, a hidden action bar, a rating dialog, the drawer with a placeholder row, the menu
 * fragment and a notification, then fetches recommendations over the network to fill the drawer.
 * Tapping a recommendation row opens its store page or direct URL with campaign referrer
 * parameters added. On back press, question fragments are removed, an exit ad is shown if the
 * activity is finishing, and the fragment back stack is cleared.
 */
package com.welriren.capitalsquiz;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.appbrain.AppBrain;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welriren.capitalsquiz.exceptions.GsonParseException;
import com.welriren.capitalsquiz.fragment.menu.FragmentMenu;
import com.welriren.capitalsquiz.fragment.question.FragmentQuestion;
import com.welriren.capitalsquiz.main.MainActivityListViewAdapter;
import com.welriren.capitalsquiz.main.MainActivityListViewItem;
import com.welriren.capitalsquiz.main.MainActivityListViewItemRecommendation;
import com.welriren.capitalsquiz.main.MainActivityListViewItemSection;
import com.welriren.capitalsquiz.notification.CustomNotificationManager;
import com.welriren.capitalsquiz.quiz.QuizContentProvider;
import com.welriren.capitalsquiz.rating.RatingDialog;
import com.welriren.capitalsquiz.recommendations.Recommendation;
import com.welriren.capitalsquiz.recommendations.RecommendationGroup;
import com.welriren.capitalsquiz.recommendations.Recommendations;
import com.welriren.capitalsquiz.referrer.ReferrerReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MainActivity extends SherlockFragmentActivity implements AdapterView.OnItemClickListener{



    /**
     * Public and static, so they can be reached without an activity reference; every onCreate
     * assigns them again.
     */
    public static DrawerLayout drawerLayout;
    public static ActionBarDrawerToggle toggle;
    public static ListView drawerListView;
    private ArrayList<MainActivityListViewItem> listViewItems;
    private Analytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        analytics= new Analytics(getApplicationContext());
        // Wrapped so that a tracking failure cannot stop startup.
        try{
            analytics.createEvent("Main", "View", "Show");
        }
        catch(Exception e){
            e.printStackTrace();
        }
        LinearLayout bannerLayout = (LinearLayout)findViewById(R.id.bannerLayout);
        // Must come before any ad is shown, because Ads.init stores the banner layout and starts
        // loading the exit interstitial.
        Ads.init(this, bannerLayout);

        QuizContentProvider.init(this);
        AppBrain.init(this);

        ActionBar actionBar = getSupportActionBar();
        // The bar is hidden, but the options and custom view set below still apply to it.
        actionBar.hide();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowCustomEnabled(true);

        getSupportActionBar().setCustomView(R.layout.action_bar_layout);

        listViewItems=new ArrayList<MainActivityListViewItem>();



        RatingDialog rating=new RatingDialog(this);
        rating.show();

        drawerLayout = (DrawerLayout)findViewById(R.id.drawerLayout);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        drawerListView = (ListView)findViewById(R.id.drawerListView);

        // The adapter gets the same list instance, so later clear and addAll calls on
        // listViewItems, followed by notifyDataSetChanged, change what the drawer shows.
        MainActivityListViewAdapter arrayAdapter = new MainActivityListViewAdapter(this, listViewItems);



        // Placeholder section shown until recommendations load; loadRecommendations replaces it.
        listViewItems.add(new MainActivityListViewItemSection(getApplicationContext().getResources().
                getString(R.string.menu_left_default_text)));

        drawerListView.setAdapter(arrayAdapter);



        // Ties the home button to the drawer; the overridden callbacks only call super.
        toggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.drawable.ic_drawer,/* nav drawer image to replace 'Up' caret */
                R.string.drawer_open,  /* "open drawer" description for accessibility */
                R.string.drawer_close  /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);


            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);


            }
        };
        // Matches the drawer indicator to the drawer's current open or closed state.
        toggle.syncState();

        drawerLayout.setDrawerListener(toggle);
        drawerListView.setOnItemClickListener(this);

        Intent intent=this.getIntent();
        String notificationOrigin=intent.getStringExtra("notificationOrigin");
        boolean cameFromNotification=false;
        if (notificationOrigin!=null){
            // A relaunch from recents still carries the old extra, so it is not treated as a new
            // notification tap.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                // Activity was launched from history
            }
            else{
                if (notificationOrigin.equals("local")){
                    cameFromNotification=true;

                }
            }
        }

        FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
        FragmentMenu fragmentMenu=new FragmentMenu();
        if (cameFromNotification){
            // Set before the transaction commits, so the flag is already on the fragment when it
            // is attached.
            fragmentMenu.forceLoadMain(true);
        }
        // The tag lets the fragment be found again through the FragmentManager.
        ft.replace(R.id.containerFrameLayout, fragmentMenu, FragmentMenu.FRAGMENT_TAG);
        ft.commit();

        CustomNotificationManager notificationManager = new CustomNotificationManager(this);
        // Checked first so that each launch does not create a duplicate notification.
        if (!notificationManager.notificationExists()){
            notificationManager.createNotification();
        }

        // Runs last, so the adapter and placeholder row are already in place when the asynchronous
        // result arrives.
        loadLeftMenuData();

    }



    @Override
    public void onStart() {
        super.onStart();

        EasyTracker.getInstance(this).activityStart(this);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        EasyTracker.getInstance(this).send(MapBuilder.createAppView().setAll(analytics.getReferrerMapFromUri(uri)).build());
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    private void loadLeftMenuData(){
        try{
            // The URL is recommends_url, then "/apps/recommendations/", then the package name,
            // then "/" and the device language code, so an English device ends in "/en".
            String url=getResources().getString(R.string.recommends_url)+"/apps/recommendations/"+getResources().getString(R.string.package_name)+"/"+Locale.getDefault().getLanguage();
            Ion.with(this)
                    .load(url)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            // The result is passed on even when e is set; any failure while
                            // parsing it is caught in loadRecommendations, and the placeholder row
                            // stays.
                            loadRecommendations(result);
                        }
                    });

        }

        catch(Exception e) {
            Log.e("loadLeftMenuData", e.toString());
        }
    }

    /**
     * Groups with an empty title are skipped along with all their items. A recommendation needs a
     * non-empty direct URL, image URL and title; its market URL may be empty. For example, a
     * titled group with no valid items followed by a titled group with one valid item gives two
     * section headers and one row, so the first header has no rows under it.
     */
    private void loadRecommendations(String data){

        boolean added=false;

        try{
            Recommendations recommendations= new Recommendations(data);
            ArrayList<MainActivityListViewItem> items=new ArrayList<MainActivityListViewItem>();
            for(RecommendationGroup recommendationGroup: recommendations.getRecommendationGroupList()){
                if (recommendationGroup.getTitle().length()>0){
                    items.add(new MainActivityListViewItemSection(recommendationGroup.getTitle()));
                    for(Recommendation recommendation: recommendationGroup.getItems()){
                        if (recommendation.getDirectUrl().length()>0 && recommendation.getImageUrl().length()>0 && recommendation.getTitle().length()>0){
                            items.add(new MainActivityListViewItemRecommendation(recommendation.getTitle(), recommendation.getMarketUrl(), recommendation.getDirectUrl(), recommendation.getImageUrl()));
                            added=true;
                        }

                    }
                }

            }

            // The default row stays until a usable item arrives; then the new rows replace it.
            if (added){
                // The list is emptied and refilled in place instead of replaced, because the
                // adapter holds this same instance.
                listViewItems.clear();
                listViewItems.addAll(items);
                ((MainActivityListViewAdapter)drawerListView.getAdapter()).notifyDataSetChanged();
            }

        }
        catch(GsonParseException e){
            Log.e("GsonParseException", e.toString());
            e.printStackTrace();
        }
        catch (Exception e){
            Log.e("Exception", e.toString());
            e.printStackTrace();
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The referrer string is built from fixed campaign values on every click, including clicks
        // on section rows, where it is not used.
        HashMap<String, String> items=new HashMap<String, String>();
        items.put("utm_campaign", "house-ads");
        items.put("utm_source", "sidebar-left");
        items.put("utm_medium", getResources().getString(R.string.package_name));
        String referrer=ReferrerReceiver.getReferrerEncodedUrl(items);
        // Section rows open nothing; they only reach the closeDrawer call at the end.
        if (listViewItems.get(position).isRecommendation()){
            drawerLayout.closeDrawer(drawerListView);
            MainActivityListViewItemRecommendation item=(MainActivityListViewItemRecommendation)listViewItems.get(position);
            if (item.getMarketUrl().length()>0){
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // If no app handles the market scheme, startActivity throws
                    // ActivityNotFoundException, and the catch opens the direct URL instead.
                    intent.setData(Uri.parse("market://details?id="+item.getMarketUrl()+referrer));
                    startActivity(intent);
                }
                catch(Exception e){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(item.getDirectUrl()+referrer));
                    startActivity(intent);
                }

                try{
                    // Labelled with the market id here; the branch without a market URL labels the
                    // event with the direct URL.
                    analytics.createEvent("Recommendation","View",item.getMarketUrl());
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
            else{
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(item.getDirectUrl()+referrer));
                startActivity(intent);
                try{
                    analytics.createEvent("Recommendation","View",item.getDirectUrl());
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        }

        // Runs for every row, so the drawer closes for section headers too.
        drawerLayout.closeDrawer(drawerListView);


    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home button toggles the drawer; every item, home included, is still passed to
        // the superclass for the return value.
        if (item.getItemId()==android.R.id.home){

            if (drawerLayout.isDrawerOpen(drawerListView)){
                drawerLayout.closeDrawer(drawerListView);
            }
            else{
                drawerLayout.openDrawer(drawerListView);
            }


        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // getFragments can return null in the support library, hence the check. Every fragment
        // tagged as a question is removed in its own transaction before the default back handling
        // runs.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.getTag()!=null && fragment.getTag().equals(FragmentQuestion.FRAGMENT_TAG)) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }
            }
        }

        super.onBackPressed();
        // isFinishing is true once the default back handling has closed the activity, so the exit
        // ad appears only when the user leaves.
        if (isFinishing()){
            Ads.showExitAd(this);
        }
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry; the pop is
        // asynchronous.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

    }


}
