/*
 * Shows a partner module: a title plus the module's content tiles, placed in
 * ExpandableLayoutParent containers of up to four tiles each and stacked in the parent layout.
 * expandTickets is passed on to every tile. The context-only constructor neither creates
 * ModuleUtils nor calls init, so a view built that way stays empty.
 */
package com.torvatec.motorsport.widget.template.standard;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.ModuleTextType;
import com.torvatec.motorsport.data.jsonobjects.ContentTile;
import com.torvatec.motorsport.data.jsonobjects.Module;
import com.torvatec.motorsport.utils.module.ModuleUtils;
import com.torvatec.motorsport.widget.expandablelayout.ExpandableLayoutParent;

public class PartnerView extends LinearLayout {

    private Module mModule;
    /**
     * The container currently being filled; a fresh one replaces it after each group is added.
     */
    private ExpandableLayoutParent mExpandableLayoutParent;
    private ModuleUtils mModuleUtils;

    private LinearLayout mParent;

    /**
     * Stays false when the two-argument constructor is used.
     */
    private boolean mExpandTickets;

    public PartnerView(Context context) {
        super(context);
    }

    public PartnerView(Context context, Module module) {
        super(context);
        this.mModule = module;
        this.mModuleUtils = new ModuleUtils();
        init();
    }

    public PartnerView(Context context, Module module, boolean expandTickets) {
        super(context);
        this.mModule = module;
        this.mExpandTickets = expandTickets;
        this.mModuleUtils = new ModuleUtils();
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.template_standard_partner, this);

        mParent = (LinearLayout) findViewById(R.id.parent);

        TextView title = (TextView) findViewById(R.id.title);
        mModuleUtils.setupTextView(getContext(), title, mModule, ModuleTextType.TITLE);

        mExpandableLayoutParent = new ExpandableLayoutParent(getContext());

        // tilesInGroup counts the tiles in the current group, starting at 1. For 10 tiles this gives groups
        // of 4, 4 and 2.
        int tilesInGroup = 1;
        for (int i = 0; i < mModule.getContentTiles().size(); i++) {
            ContentTile contentTile = mModule.getContentTiles().get(i);

            // i is the tile's index in the whole module, not its index within the current group.
            mExpandableLayoutParent.addContentTile(getContext(), contentTile, i, mExpandTickets);

            // A group closes at its fourth tile or at the last tile; with 6 tiles, indices 0 to 3
            // form the first group and 4 to 5 the second. With no tiles the loop does not run and
            // only the title shows.
            if (tilesInGroup == 4 || i == (mModule.getContentTiles().size() - 1)) {
                // add the expandable layout parent with 4 or less content tiles
                mParent.addView(mExpandableLayoutParent);

                // initialize a new expandable layout parent
                mExpandableLayoutParent = new ExpandableLayoutParent(getContext());

                // reset the counter, it is increased below
                tilesInGroup = 0;
            }
            // After a group closes, the counter goes from 0 to 1, which counts the first tile of
            // the next group.
            tilesInGroup++;
        }
    }
}
