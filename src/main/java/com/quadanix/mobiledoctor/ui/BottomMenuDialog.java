/*
 * Shows a bottom sheet with a list of menu rows and one bottom button. Callers set it up with
 * setButton and setItems before the dialog is first shown. onCreate binds the views and setupViews
 * reads those fields once, so later calls don't change what is on screen. A preset adapter wins
 * over the string items.
 */
package com.quadanix.mobiledoctor.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quadanix.mobiledoctor.R;

public class BottomMenuDialog extends BottomSheetDialog {


    private String buttonText;
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.bottom_button)
    TextView bottomButton;
    private View.OnClickListener buttonListener;
    private String[] items;
    private DialogInterface.OnClickListener itemClickListener;
    /**
     * When non-null, this adapter replaces the list built from items, and no item click listener
     * is installed for it.
     */
    ListAdapter adapter;

    public BottomMenuDialog(Context context) {
        this(context, 0);
    }

    public BottomMenuDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Passes the tapped row position to the listener, with this dialog as the DialogInterface, so
     * the listener can dismiss it.
     */
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.onClick(this, position);
        }
    }

    private void setupViews() {
        // Empty or null button text falls back to a default label.
        bottomButton.setText(TextUtils.isEmpty(buttonText) ? "取消" : buttonText);
        bottomButton.setOnClickListener(buttonListener);

        ListAdapter adapter = this.adapter;
        if (adapter != null) {
            list.setAdapter(adapter);
        } else {
            // A null items array becomes an empty one, so the menu shows no rows and ArrayAdapter
            // always gets an array.
            if (items == null) {
                items = new String[0];
            }
            // Each row uses the item layout and shows its string in the item_text view.
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.item_bottom_menu_layout, R.id.item_text, items);
            list.setAdapter(arrayAdapter);
            list.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
        }

    }

    public void setButton(String text, View.OnClickListener listener) {
        buttonText = text;
        buttonListener = listener;
    }

    public void setItems(String[] items, DialogInterface.OnClickListener listener) {
        this.items = items;
        itemClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        // Binding must follow setContentView, and setupViews needs the bound fields.
        setContentView(R.layout.dialog_bottom_menu_layout);
        ButterKnife.bind(this);
        setupViews();
    }


}
