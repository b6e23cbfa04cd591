/*
 * Builds one row view for a single permission check. It inflates the row layout, sets the title
 * from the check's name, then either shows a granted status with the button hidden or wires the
 * button to the check's request.
 */
package app.permission.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.permission.check.AppOpCheck;

import com.syroro.fixandclean.App;
import com.syroro.fixandclean.R;

public class PermissionRowView {
    public View view;

    public PermissionRowView(final AppOpCheck item) {
        // The shared inflater in App is created lazily on first use, from the application context.
        if (App.layoutInflater == null) {
            App.layoutInflater = LayoutInflater.from(App.instance.getApplicationContext());
        }
        // Inflated with no parent, so the caller must add the view to a container itself.
        view = App.layoutInflater.inflate(R.layout.special_permission, null, false);
        TextView mTitle = view.findViewById(R.id.title);
        Button mAction = view.findViewById(R.id.button);
        TextView mStatus = view.findViewById(R.id.status);

        mTitle.setText(item.getName());

        if (item.isGranted()) {
            mAction.setVisibility(View.GONE);
            mStatus.setText(R.string.permission_granted);
            mStatus.setTextColor(App.instance.getResources().getColor(R.color.colorPrimary));
        } else {
            mAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.request();
                }
            });
        }
    }
}
