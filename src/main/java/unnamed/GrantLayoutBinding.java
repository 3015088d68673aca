/*
 * Inflates the grant screen's layout and looks up its info text, policy text, terms text and allow
 * button once, so the screen can read them as fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.radioactivate.airplay.inooroke.R;

/**
 * The views of activity_grant.
 */
public final class GrantLayoutBinding implements LayoutBinding {
    private final View root;
    public final TextView tvInfo;
    public final TextView tvPolicy;
    public final TextView tvTos;
    public final Button btnAllow;

    private GrantLayoutBinding(View root) {
        this.root = root;
        tvInfo = root.findViewById(R.id.tv_info);
        tvPolicy = root.findViewById(R.id.tv_policy);
        tvTos = root.findViewById(R.id.tv_tos);
        btnAllow = root.findViewById(R.id.btn_allow);
    }

    public static GrantLayoutBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false leaves the root unattached; the caller must attach
        // it or set it as content.
        return new GrantLayoutBinding(inflater.inflate(R.layout.activity_grant, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
