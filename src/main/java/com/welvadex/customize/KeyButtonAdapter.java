/*
 * Turns each KeyButton in a list into a row from the given layout, showing its name and its
 * current-mode value.
 */
package com.welvadex.customize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvadex.presenter.R;

import java.util.List;

public class KeyButtonAdapter extends ArrayAdapter<KeyButton> {
    private int resourceId;

    public KeyButtonAdapter(Context context, int resource, List<KeyButton> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeyButton keyButton = getItem(position);
        // A new row is inflated from resourceId on every call, and convertView is not used.
        View view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);

        TextView keyName = view.findViewById(R.id.id_keyname);
        keyName.setText(keyButton.getName());
        TextView keyValue = view.findViewById(R.id.id_keyvalue);
        // getValue picks one of the three values by the button's mode, so the row shows only the
        // active one.
        keyValue.setText(keyButton.getValue());

        return view;
    }
}
