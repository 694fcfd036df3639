/*
 * Entry activity that gives ContainerActivity the HomeFragment class name through
 * getFragmentClassName.
 */
package app.home;

import com.ralrivia.tool.activity.ContainerActivity;

public class MainActivity extends ContainerActivity {

    @Override
    public String getFragmentClassName() {
        return HomeFragment.class.getName();
    }
}
