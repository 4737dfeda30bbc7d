/*
 * Holds typed references to the views of the activity_lbupgrade layout, so callers do not need
 * repeated id lookups. A caller either calls inflate, which builds the view tree from the layout
 * and passes it to bind, or calls bind directly on a tree it already has. bind looks up each
 * required child by id in a fixed order and builds the binding only when all of them are present.
 * Otherwise it throws, naming the first id it could not find.
 */
package com.example.teyi_bt_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.teyi_bt_app.R;

public final class ActivityLbupgradeBinding implements ViewBinding {
    /**
     * This is the layout's top-level view and the same object as main, because bind passes the
     * cast root for both.
     */
    private final ConstraintLayout rootView;
    public final ImageView backIma;
    public final TextView fileTv;
    public final Spinner freqSpinner;
    public final EditText inputImeiEd;
    public final EditText inputPwdEd;
    public final ConstraintLayout main;
    public final Button selectFileBt;
    public final LinearLayout selectFreqLay;
    public final Button startBt;
    public final TextView titleTv;

    private ActivityLbupgradeBinding(ConstraintLayout rootView, ImageView backIma, TextView fileTv, Spinner freqSpinner, EditText inputImeiEd, EditText inputPwdEd, ConstraintLayout main, Button selectFileBt, LinearLayout selectFreqLay, Button startBt, TextView titleTv) {
        this.rootView = rootView;
        this.backIma = backIma;
        this.fileTv = fileTv;
        this.freqSpinner = freqSpinner;
        this.inputImeiEd = inputImeiEd;
        this.inputPwdEd = inputPwdEd;
        this.main = main;
        this.selectFileBt = selectFileBt;
        this.selectFreqLay = selectFreqLay;
        this.startBt = startBt;
        this.titleTv = titleTv;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes no parent, so the root is returned unattached and gets no layout params from a
     * container.
     */
    public static ActivityLbupgradeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityLbupgradeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is given only so the root's layout attributes resolve against it, and
        // attaching is done by hand below. When attachToParent is true, parent must be non-null or
        // addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.activity_lbupgrade, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLbupgradeBinding bind(View rootView) {
        // id always holds the id of the lookup in progress, so when a lookup returns null and the
        // nesting falls through, the code after the block reports exactly that view. Example: if
        // back_ima and file_tv are found but freq_spinner is not, id is still R.id.freq_spinner
        // when the exception is built.
        int id = R.id.back_ima;
        ImageView backIma = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (backIma != null) {
            id = R.id.file_tv;
            TextView fileTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (fileTv != null) {
                id = R.id.freq_spinner;
                Spinner freqSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
                if (freqSpinner != null) {
                    id = R.id.input_imei_ed;
                    EditText inputImeiEd = (EditText) ViewBindings.findChildViewById(rootView, id);
                    if (inputImeiEd != null) {
                        id = R.id.input_pwd_ed;
                        EditText inputPwdEd = (EditText) ViewBindings.findChildViewById(rootView, id);
                        if (inputPwdEd != null) {
                            // main is not searched for, because it is the root itself. This cast
                            // therefore requires the layout's top element to be a
                            // ConstraintLayout, otherwise a ClassCastException is thrown.
                            ConstraintLayout main = (ConstraintLayout) rootView;
                            id = R.id.select_file_bt;
                            Button selectFileBt = (Button) ViewBindings.findChildViewById(rootView, id);
                            if (selectFileBt != null) {
                                id = R.id.select_freq_lay;
                                LinearLayout selectFreqLay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (selectFreqLay != null) {
                                    id = R.id.start_bt;
                                    Button startBt = (Button) ViewBindings.findChildViewById(rootView, id);
                                    if (startBt != null) {
                                        id = R.id.title_tv;
                                        TextView titleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (titleTv != null) {
                                            // Reached only when all nine lookups returned non-null
                                            // views.
                                            return new ActivityLbupgradeBinding(main, backIma, fileTv, freqSpinner, inputImeiEd, inputPwdEd, main, selectFileBt, selectFreqLay, startBt, titleTv);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failing numeric id back into its resource name so the message
        // can be read.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
