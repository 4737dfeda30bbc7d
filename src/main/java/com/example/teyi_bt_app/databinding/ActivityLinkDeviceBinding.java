/*
 * Wraps the views of the activity_link_device layout, including a message list, a command spinner,
 * an input field and send and clear controls, as typed public fields. inflate builds the layout
 * and hands its root to bind, while bind can also be called on an existing tree. bind finds each
 * required child by id in a fixed order and throws if any is absent, so a returned binding never
 * holds a null view.
 */
package com.example.teyi_bt_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.teyi_bt_app.R;

public final class ActivityLinkDeviceBinding implements ViewBinding {
    /**
     * The same object as main, because bind passes the cast root for both parameters.
     */
    private final ConstraintLayout rootView;
    public final ImageView backIma;
    public final Button cleanManayCmdBt;
    public final TextView cleanTv;
    public final EditText inputEdTv;
    public final ConstraintLayout main;
    public final RecyclerView messageRey;
    public final Spinner selectCmdSpinner;
    public final Button sendTv;
    public final TextView titleTv;

    private ActivityLinkDeviceBinding(ConstraintLayout rootView, ImageView backIma, Button cleanManayCmdBt, TextView cleanTv, EditText inputEdTv, ConstraintLayout main, RecyclerView messageRey, Spinner selectCmdSpinner, Button sendTv, TextView titleTv) {
        this.rootView = rootView;
        this.backIma = backIma;
        this.cleanManayCmdBt = cleanManayCmdBt;
        this.cleanTv = cleanTv;
        this.inputEdTv = inputEdTv;
        this.main = main;
        this.messageRey = messageRey;
        this.selectCmdSpinner = selectCmdSpinner;
        this.sendTv = sendTv;
        this.titleTv = titleTv;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityLinkDeviceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated without attaching and then added to parent only on request. parent
     * must be non-null when attachToParent is true.
     */
    public static ActivityLinkDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_link_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLinkDeviceBinding bind(View rootView) {
        // Each step stores the id it is about to search for in id before the lookup. Example: if
        // back_ima, clean_manay_cmd_bt and clean_tv are found but input_ed_tv is not, the
        // fall-through error names input_ed_tv.
        int id = R.id.back_ima;
        ImageView backIma = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (backIma != null) {
            id = R.id.clean_manay_cmd_bt;
            Button cleanManayCmdBt = (Button) ViewBindings.findChildViewById(rootView, id);
            if (cleanManayCmdBt != null) {
                id = R.id.clean_tv;
                TextView cleanTv = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (cleanTv != null) {
                    id = R.id.input_ed_tv;
                    EditText inputEdTv = (EditText) ViewBindings.findChildViewById(rootView, id);
                    if (inputEdTv != null) {
                        // The root is used directly instead of being searched for, which requires
                        // the layout's top element to be a ConstraintLayout. The cast only runs
                        // after the first four lookups succeed.
                        ConstraintLayout main = (ConstraintLayout) rootView;
                        id = R.id.message_rey;
                        RecyclerView messageRey = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                        if (messageRey != null) {
                            id = R.id.select_cmd_spinner;
                            Spinner selectCmdSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
                            if (selectCmdSpinner != null) {
                                id = R.id.send_tv;
                                Button sendTv = (Button) ViewBindings.findChildViewById(rootView, id);
                                if (sendTv != null) {
                                    id = R.id.title_tv;
                                    TextView titleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (titleTv != null) {
                                        // The root appears twice, as rootView for getRoot and as
                                        // the public main field.
                                        return new ActivityLinkDeviceBinding(main, backIma, cleanManayCmdBt, cleanTv, inputEdTv, main, messageRey, selectCmdSpinner, sendTv, titleTv);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any failed lookup in the nested checks ends here, and id names the view that was
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
