package stock.bazar.katomaran.filter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Rom chips of the filter sheet; a tap hands the value to the OnFliter.
 */
public class RomChipAdapter extends ChipRowAdapter<RomBean> {
    private final OnFliter listener;

    public RomChipAdapter(Context context, ArrayList<RomBean> items, OnFliter listener, String selected) {
        super(context, items, selected);
        this.listener = listener;
    }

    @Override
    protected String value(RomBean item) {
        return item.getRom();
    }

    @Override
    protected void onChip(String value) {
        listener.onItemClick(value);
    }
}
