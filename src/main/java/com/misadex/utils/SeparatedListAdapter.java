/*
 * Shows several titled sections in one list. addSection appends a header string and an Adapter to
 * two parallel lists, and every position-based call goes through locate. locate walks the
 * sections, counting each one's rows plus its header, to find the section and the local row.
 * Header rows are inflated from list_header here. Other rows are handed to the section's own
 * adapter with the local position. View types are packed so header views and each section's views
 * are recycled apart.
 */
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

    /**
     * Type 0 is reserved for headers, so section types are shifted up from 1 in getItemViewType.
     */
    private static final int TYPE_HEADER = 0;

    private final LayoutInflater inflater;
    /**
     * Index i of headers pairs with index i of sections; addSection is the only writer and adds to
     * both, so they stay aligned.
     */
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
        // Each section adds its rows plus one header row, so sections of 3 and 2 rows give 7. An
        // empty section still shows its header.
        int count = 0;
        for (Adapter section : sections)
            count += section.getCount() + 1;
        return count;
    }

    /**
     * The section at a list position and the position inside that section's adapter (-1 for its
     * header), or null past the end.
     */
    private int[] locate(int position) {
        // Example with sections of 3 and 2 rows, so blocks of 4 and 3: position 5 is not below 4,
        // so it drops to 1, and 1 < 3 gives {1, 0}, the first row of section 1. Position 4 gives
        // {1, -1}, that section's header.
        for (int i = 0; i < sections.size(); i++) {
            int size = sections.get(i).getCount() + 1;
            if (position < size)
                return new int[] { i, position - 1 };
            position -= size;
        }
        return null;
    }

    /** The header's text, or the item of the section's adapter. */
    @Override
    public Object getItem(int position) {
        int[] at = locate(position);
        if (at == null)
            return null;
        return at[1] < 0 ? headers.get(at[0]) : sections.get(at[0]).getItem(at[1]);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the flat position, so ids move whenever a section's size changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One type for headers plus the sum of every section's count, matching the packing in
        // getItemViewType.
        int count = 1;
        for (Adapter section : sections)
            count += section.getViewTypeCount();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        if (at == null)
            return IGNORE_ITEM_VIEW_TYPE;
        if (at[1] < 0)
            return TYPE_HEADER;
        // Each section's types start after the header type and all earlier sections' types.
        // Example: section 0 has 2 types and section 1 reports type 1, giving 1 + 2 + 1 = 4. A
        // section's own types must stay below its getViewTypeCount or they would collide with the
        // next section's range.
        int typeOffset = TYPE_HEADER + 1;
        for (int i = 0; i < at[0]; i++)
            typeOffset += sections.get(i).getViewTypeCount();
        return typeOffset + sections.get(at[0]).getItemViewType(at[1]);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Headers are disabled, so the list must ask isEnabled row by row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != TYPE_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        if (at == null)
            return null;
        // A section row gets convertView unchanged; the packed type means the list only offers a
        // view recycled from that same section's type.
        if (at[1] >= 0)
            return sections.get(at[0]).getView(at[1], convertView, parent);
        // A non-null convertView here came from a header row, since headers have their own type. A
        // new view is inflated unattached so the list can add it itself.
        View header = convertView != null ? convertView : inflater.inflate(R.layout.list_header, parent, false);
        ((TextView) header.findViewById(R.id.list_header_title)).setText(headers.get(at[0]));
        return header;
    }
}
