/*
 * Hosts one fragment picked by class name from the intent, in a container view made in code.
 */
package com.example.common_lib.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Shows the fragment whose class name comes in the "fragment" extra, with the "bundle" extra as
 * its arguments.
 */
public class ContainerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // A generated id gives the container an id that the fragment transaction can target and
        // that state restore can match.
        content.setId(View.generateViewId());
        setContentView(content);
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would create a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra("fragment"));
            fragment.setArguments(getIntent().getBundleExtra("bundle"));
            getSupportFragmentManager().beginTransaction().add(content.getId(), fragment).commit();
        }
    }
}
