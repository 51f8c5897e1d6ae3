package com.misadex.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.misadex.bam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list made of sections, each a header row (list_header) followed by the rows of its own
 * adapter. Headers are view type 0 and not enabled; each section's view types follow.
 */
public class SeparatedListAdapter extends BaseAdapter {

    private static final int TYPE_HEADER = 0;

    private final LayoutInflater inflater;
    private final List<String> headers = new ArrayList<String>();
    private final List<Adapter> sections = new ArrayList<Adapter>();

    public SeparatedListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void addSection(String header, Adapter adapter) {
        headers.add(header);
        sections.add(adapter);
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Adapter section : sections)
            count += section.getCount() + 1;
        return count;
    }

    /** The header's text, or the item of the section's adapter. */
    @Override
    public Object getItem(int position) {
        for (int i = 0; i < sections.size(); i++) {
            int size = sections.get(i).getCount() + 1;
            if (position == 0)
                return headers.get(i);
            if (position < size)
                return sections.get(i).getItem(position - 1);
            position -= size;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        int count = 1;
        for (Adapter section : sections)
            count += section.getViewTypeCount();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int typeOffset = TYPE_HEADER + 1;
        for (Adapter section : sections) {
            int size = section.getCount() + 1;
            if (position == 0)
                return TYPE_HEADER;
            if (position < size)
                return typeOffset + section.getItemViewType(position - 1);
            position -= size;
            typeOffset += section.getViewTypeCount();
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != TYPE_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (int i = 0; i < sections.size(); i++) {
            int size = sections.get(i).getCount() + 1;
            if (position == 0) {
                View header = convertView != null ? convertView : inflater.inflate(R.layout.list_header, parent, false);
                ((TextView) header.findViewById(R.id.list_header_title)).setText(headers.get(i));
                return header;
            }
            if (position < size)
                return sections.get(i).getView(position - 1, convertView, parent);
            position -= size;
        }
        return null;
    }
}
