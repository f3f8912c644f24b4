/*
 * Checks which widget TemplateManager.getView returns for content modules. Each module type in the
 * bundled content maps to its own view class, and unrecognised types give null. A Robolectric
 * activity is built and passed both to getInstance and to every getView call. The modules come
 * from the DataManager content, so the expected classes depend on the order of modules in that
 * content.
 */
package com.torvatec.motorsport.manager.template;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.data.content.BMWMotorsportContent;
import com.torvatec.motorsport.data.jsonobjects.Module;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.widget.template.standard.FullSizeQuoteView;
import com.torvatec.motorsport.widget.template.standard.FullscreenView;
import com.torvatec.motorsport.widget.template.standard.PartnerView;
import com.torvatec.motorsport.widget.template.standard.StandardTableView;
import com.torvatec.motorsport.widget.template.standard.TextboxTextLeftView;
import com.torvatec.motorsport.widget.template.standard.TextboxTextRightView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The template module kinds that TemplateManager builds from the content's modules. */
@RunWith(RobolectricTestRunner.class)
public class TemplateManagerTest {

    @Test
    public void eachStandardKindGetsItsView() {
        // setup() drives the activity through create, start and resume, so views are inflated
        // against a live activity context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateManager manager = TemplateManager.getInstance(activity);
        BMWMotorsportContent content = DataManager.getInstance().getBMWMotorsportContent();
        // Indices 0 to 4 of the DTM fascination modules are expected to map to five different view
        // kinds, in this order.
        List<Module> fascination = content.getDTMFascination().getModules();

        assertTrue(manager.getView(activity, fascination.get(0)) instanceof FullscreenView);
        assertTrue(manager.getView(activity, fascination.get(1)) instanceof TextboxTextLeftView);
        assertTrue(manager.getView(activity, fascination.get(2)) instanceof FullSizeQuoteView);
        assertTrue(manager.getView(activity, fascination.get(3)) instanceof TextboxTextRightView);
        // The third Sports Trophy competition module builds a table view, and the first GT Sport
        // partner module builds a partner view.
        assertTrue(manager.getView(activity, content.getSportsTrophyCompetition().getModules().get(2))
                instanceof StandardTableView);
        assertTrue(manager.getView(activity, content.getGtSportPartner().getModules().get(0)) instanceof PartnerView);

        // The full-size text box is the shared layout, its headline anchored on top in capitals.
        View textBox = manager.getView(activity, fascination.get(4));
        // The text is read back through the layout's view ids, so the assertions check what the
        // inflated views display rather than the module fields.
        assertEquals("DTM", ((TextView) textBox.findViewById(R.id.text_anchored_top)).getText().toString());
        assertEquals("Nine race weekends, eighteen races and one champion.",
                ((TextView) textBox.findViewById(R.id.text_body)).getText().toString());
    }

    @Test
    public void unknownKindsGetNoViewAndTheTicketsVariantIsAlwaysTiles() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateManager manager = TemplateManager.getInstance(activity);
        // A bare Module with only its type set is enough to probe the type lookup.
        Module module = new Module();
        module.setType("CS_XX");
        // Neither made-up type is recognised, so getView returns null instead of a view.
        assertNull(manager.getView(activity, module));
        module.setType("XX_FS");
        assertNull(manager.getView(activity, module));

        Module tickets = DataManager.getInstance().getBMWMotorsportContent().getMore().getModules().get(0);
        // The three-argument getView called with true turns the first More module into a
        // PartnerView.
        assertTrue(manager.getView(activity, tickets, true) instanceof PartnerView);
    }
}
