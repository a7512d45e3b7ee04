package com.androidtrip.plugins.searchablespinner;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.listener.SpinnerSelectListener;
import selection.Selectable;

/**
 * Stand-in (stubs/) for the searchable spinner library, which no registry serves: only the members the app calls.
 * It shows the chosen row (the adapter's selection view); a tap opens a search field over the list, and typing
 * filters the list through the adapter's Filter. Choosing a row closes the list and tells the listener.
 */
public class SearchableSpinner extends LinearLayout {
    /** Told when the list opens or closes. */
    public interface StatusListener {
        void spinnerIsOpening();

        void spinnerIsClosing();
    }

    private final FrameLayout selectedFrame;
    private final EditText searchField;
    private final ListView listView;
    private ArrayAdapter adapter;
    private SpinnerSelectListener selectListener;
    private StatusListener statusListener;
    private Object selectedItem;

    public SearchableSpinner(Context context) {
        this(context, null);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        selectedFrame = new FrameLayout(context);
        searchField = new EditText(context);
        listView = new ListView(context);
        addView(selectedFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(searchField, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        selectedFrame.setOnClickListener(v -> {
            if (listView.getVisibility() == VISIBLE) dismiss();
            else open();
        });
        searchField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) adapter.getFilter().filter(s);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> setSelectedItem(position));
        close();
    }

    public void setAdapter(ArrayAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
        showSelection(0);
    }

    /** Chooses the row at the adapter position (0 = nothing chosen) and closes the list. */
    public void setSelectedItem(int position) {
        selectedItem = adapter.getItem(position);
        showSelection(position);
        dismiss();
        if (selectListener != null) {
            if (selectedItem != null) selectListener.onItemSelected(position);
            else selectListener.onNothingSelected();
        }
    }

    /** The chosen row's item, or null when nothing is chosen. */
    public Object getSelectedItem() {
        return selectedItem;
    }

    public void setOnItemSelectedListener(SpinnerSelectListener listener) {
        selectListener = listener;
    }

    public void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    /** Closes the list and clears the search text; the chosen row stays. */
    public void reset() {
        searchField.setText("");
        dismiss();
    }

    /** Closes the list. */
    public void dismiss() {
        if (listView.getVisibility() == VISIBLE && statusListener != null) statusListener.spinnerIsClosing();
        close();
    }

    private void open() {
        searchField.setVisibility(VISIBLE);
        listView.setVisibility(VISIBLE);
        if (statusListener != null) statusListener.spinnerIsOpening();
    }

    private void close() {
        searchField.setVisibility(GONE);
        listView.setVisibility(GONE);
    }

    private void showSelection(int position) {
        selectedFrame.removeAllViews();
        if (adapter instanceof Selectable) selectedFrame.addView(((Selectable) adapter).getSelectionView(selectedItem == null ? 0 : position));
    }
}
