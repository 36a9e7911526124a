package stock.bazar.katomaran.client.product;

import android.content.Context;

import java.util.ArrayList;

import stock.bazar.katomaran.filter.ChipRowAdapter;

/**
 * Price chips of the product list ("ALL" or an upper price); a tap reports it through onPriceClick.
 */
public class PriceFilterAdapter extends ChipRowAdapter<PriceFilterBean> {
    private final OnBrandFilter listener;

    public PriceFilterAdapter(Context context, ArrayList<PriceFilterBean> items, OnBrandFilter listener, String selected) {
        super(context, items, selected);
        this.listener = listener;
    }

    @Override
    protected String value(PriceFilterBean item) {
        return item.getPrice();
    }

    @Override
    protected void onChip(String value) {
        listener.onPriceClick(value);
    }

    @Override
    protected String label(String value) {
        return value.equalsIgnoreCase("ALL") ? value : "Under \u20b9" + value;
    }
}
