/*
 * Gives typed access to the views of the activity_upgrade layout: two file-selection buttons with
 * their labels, an id spinner, two input fields and a start button. inflate creates the view tree
 * and delegates to bind, and bind may also be used on a tree inflated elsewhere. bind checks every
 * required child in a fixed order and builds the binding only after all are found. The first
 * missing one aborts with a NullPointerException that names its resource. The root must be a
 * ConstraintLayout, and getRoot and main return the same object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.teyi_bt_app.R;

public final class ActivityUpgradeBinding implements ViewBinding {
    /**
     * Shares its object with main; bind supplies the cast root for both.
     */
    private final ConstraintLayout rootView;
    public final ImageView backIma;
    public final TextView deviceFileTv;
    public final TextView fileTv;
    public final EditText inputImeiEd;
    public final EditText inputPwdEd;
    public final ConstraintLayout main;
    public final Button selectDeviceFileBt;
    public final Button selectFileBt;
    public final Spinner selectImeiSpinner;
    public final Button startBt;
    public final TextView titleTv;

    private ActivityUpgradeBinding(ConstraintLayout rootView, ImageView backIma, TextView deviceFileTv, TextView fileTv, EditText inputImeiEd, EditText inputPwdEd, ConstraintLayout main, Button selectDeviceFileBt, Button selectFileBt, Spinner selectImeiSpinner, Button startBt, TextView titleTv) {
        this.rootView = rootView;
        this.backIma = backIma;
        this.deviceFileTv = deviceFileTv;
        this.fileTv = fileTv;
        this.inputImeiEd = inputImeiEd;
        this.inputPwdEd = inputPwdEd;
        this.main = main;
        this.selectDeviceFileBt = selectDeviceFileBt;
        this.selectFileBt = selectFileBt;
        this.selectImeiSpinner = selectImeiSpinner;
        this.startBt = startBt;
        this.titleTv = titleTv;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * The one-argument form passes a null parent and false, so the returned root is never attached
     * to anything.
     */
    public static ActivityUpgradeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityUpgradeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent set to false and then calling addView keeps the return
        // value as the layout root rather than the parent. A true flag with a null parent makes
        // addView throw.
        View root = inflater.inflate(R.layout.activity_upgrade, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityUpgradeBinding bind(View rootView) {
        // id is reassigned before every lookup, so after a failed check it still holds the id that
        // was not found. Example: if the first seven lookups succeed and select_imei_spinner
        // returns null, the exception message names select_imei_spinner.
        int id = R.id.back_ima;
        ImageView backIma = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (backIma != null) {
            id = R.id.device_file_tv;
            TextView deviceFileTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (deviceFileTv != null) {
                id = R.id.file_tv;
                TextView fileTv = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (fileTv != null) {
                    id = R.id.input_imei_ed;
                    EditText inputImeiEd = (EditText) ViewBindings.findChildViewById(rootView, id);
                    if (inputImeiEd != null) {
                        id = R.id.input_pwd_ed;
                        EditText inputPwdEd = (EditText) ViewBindings.findChildViewById(rootView, id);
                        if (inputPwdEd != null) {
                            // This cast is not a lookup. It assumes rootView is a ConstraintLayout
                            // and throws ClassCastException otherwise, after the first five views
                            // have been found.
                            ConstraintLayout main = (ConstraintLayout) rootView;
                            id = R.id.select_device_file_bt;
                            Button selectDeviceFileBt = (Button) ViewBindings.findChildViewById(rootView, id);
                            if (selectDeviceFileBt != null) {
                                id = R.id.select_file_bt;
                                Button selectFileBt = (Button) ViewBindings.findChildViewById(rootView, id);
                                if (selectFileBt != null) {
                                    id = R.id.select_imei_spinner;
                                    Spinner selectImeiSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
                                    if (selectImeiSpinner != null) {
                                        id = R.id.start_bt;
                                        Button startBt = (Button) ViewBindings.findChildViewById(rootView, id);
                                        if (startBt != null) {
                                            id = R.id.title_tv;
                                            TextView titleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (titleTv != null) {
                                                // Only reached when all ten child lookups succeeded;
                                                // main is passed as both rootView and main.
                                                return new ActivityUpgradeBinding(main, backIma, deviceFileTv, fileTv, inputImeiEd, inputPwdEd, main, selectDeviceFileBt, selectFileBt, selectImeiSpinner, startBt, titleTv);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts the stored id to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Views are required, so a layout missing any of them fails at bind time instead of
        // leaving a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
