/*
 * Sets up the app's main screen. It inflates the layout, finds the NavController of
 * navHostFragment and binds the bottom navigation bar to it, so tapping an item navigates to the
 * matching destination and the selected item follows navigation.
 */
package com.alrorio.amarlabtemp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity extends AppCompatActivity {

    private NavController navController;
    private BottomNavigationView bottomNavView;
    private AppBarConfiguration appBarConfiguration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById and findNavController, because both look up
        // views inside it.
        setContentView(R.layout.activity_main);

        initViews();
        bottomNavView = findViewById(R.id.bottomNavView);

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home,
                R.id.navigation_profile,
                R.id.detailsFragment,
                R.id.navigation_more,
                R.id.navigation_notification,
                R.id.navigation_more)
                .build();

        navController = Navigation.findNavController(this, R.id.navHostFragment);

        // Menu item IDs in bottomNavView must match destination IDs in the navigation graph for
        // taps to navigate.
        NavigationUI.setupWithNavController(bottomNavView, navController);
    }

    private void initViews() {

    }

}
