/*
 * Base for activities that show a single fragment in R.id.fragment_container. Subclasses supply
 * the fragment and may override the layout, which must contain that container. onCreate adds a new
 * fragment only when the container is empty. After a recreation such as a rotation, the restored
 * fragment is kept and no second copy is added on top.
 */
package com.selreto.android.hardwarekeyboardcheck;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

public abstract class SingleFragmentActivity extends AppCompatActivity {
    
    static final String FIRST_FRAGMENT = "first fragment";

    protected abstract Fragment getFragment();

    protected int getLayoutId() {
        return R.layout.activity_single_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        FragmentManager fragManager = getSupportFragmentManager();
        Fragment fragment = fragManager.findFragmentById(R.id.fragment_container);

        if (fragment == null) {
            fragment = getFragment();
            fragManager.beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    protected Fragment findMainFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
