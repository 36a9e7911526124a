/*
 * Each chip's value is the bean's brand, and a tap passes that brand to the listener. The
 * highlight changes only when the owner calls notifyData with the new selection.
 */
package stock.bazar.katomaran.client.product;

import android.content.Context;

import java.util.ArrayList;

import stock.bazar.katomaran.filter.ChipRowAdapter;

/**
 * Brand chips of the product list; a tap reports the brand through onSltBrand.
 */
public class BrandFilterAdapter extends ChipRowAdapter<BrandFilterBean> {
    private final OnBrandFilter listener;

    public BrandFilterAdapter(Context context, ArrayList<BrandFilterBean> items, OnBrandFilter listener, String selected) {
        super(context, items, selected);
        this.listener = listener;
    }

    @Override
    protected String value(BrandFilterBean item) {
        return item.getBrand();
    }

    @Override
    protected void onChip(String value) {
        listener.onSltBrand(value);
    }
}
