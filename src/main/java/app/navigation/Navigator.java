/*
 * Starts fragment pages and shares text. buildIntent turns the caller's Intent into one aimed at
 * ContainerActivity that carries the fragment class name, and startFragment and startActivity both
 * start that Intent.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralrivia.tool.activity.ContainerActivity;

public class Navigator {

    public static Intent buildIntent(Context context, Class<?> fragmentClass, Intent intent) {
        // A component the caller already set is kept; only an Intent with no component is pointed
        // at ContainerActivity.
        if (intent.getComponent() == null) {
            intent.setClass(context, ContainerActivity.class);
        }
        intent.putExtra(ContainerActivity.EXTRA_FRAGMENT, fragmentClass.getName());
        // Starting an activity from a non-Activity Context requires FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void startFragment(Context context, Class<?> fragmentClass, Intent intent) {
        context.startActivity(buildIntent(context, fragmentClass, intent));
    }

    public static void startActivity(Context context, Class<?> fragmentClass, Intent intent) {
        startFragment(context, fragmentClass, intent);
    }

    public static void share(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The title serves both as the subject extra and as the chooser heading.
        Intent chooser = Intent.createChooser(intent, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
