package app.home;

import com.ralrivia.tool.activity.ContainerActivity;

/**
 * 启动页：显示首页的页面容器。
 */
public class MainActivity extends ContainerActivity {

    @Override
    public String getFragmentClassName() {
        return HomeFragment.class.getName();
    }
}
