package zaltevo.v0830api00.sam.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

import zaltevo.v0830api00.sam.ConfirmationBox;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.tasktest.Gui;
import zaltevo.v0830api00.sam.util.SamUtilities;

/**
 * Premium features of an array from its window: the list, disabling one, and enabling it with a
 * key file, which the array refuses (the key is not one the array made).
 */
public class PremiumFeatureTest
{
    /** The storage partitions feature; array 1 is used, whose partitions no other job needs. */
    private static final int CAPABILITY = 10;

    private MainFrame m_Frame;

    @After
    public void close()
    {
        Gui.close(m_Frame);
    }

    @Test
    public void listDisableAndARefusedKey() throws Exception
    {
        m_Frame = Gui.open(1);
        String feature = SamUtilities.getCapabilityDisplayString(CAPABILITY);
        assertTrue(Gui.info(1).isPremiumFeatureEnabled(CAPABILITY));

        // List: the enabled feature is named.
        Gui.click((JMenuItem) Gui.field(m_Frame, "m_MenuItemFeatureList"));
        FeatureListDialog list = Gui.window(FeatureListDialog.class, null);
        Gui.find(list, JTextComponent.class, t -> t.isShowing() && t.getText().contains(feature));
        Gui.click(list, Resource.getString("CLOSE"));
        Gui.gone(FeatureListDialog.class);

        // Disable it, confirmed.
        Gui.click((JMenuItem) Gui.field(m_Frame, "m_MenuItemFeatureDisable"));
        FeatureDisableDialog disable = Gui.window(FeatureDisableDialog.class, null);
        JList features = Gui.find(disable, JList.class, l -> l.isShowing());
        Gui.edt(() -> {
            for (int i = 0; i < features.getModel().getSize(); i++)
                if (((FeatureDisableDialog.DisplayableFeature) features.getModel().getElementAt(i)).m_CapabilityCode == CAPABILITY)
                    features.setSelectedIndex(i);
        });
        Gui.click(disable, SamResource.getGlobalString("OKDOT"));
        Gui.click(Gui.window(ConfirmationBox.class, null), SamResource.getGlobalString("YES"));
        Gui.waitFor("disabled", () -> !Gui.info(1).isPremiumFeatureEnabled(CAPABILITY));

        // Enable with a key file for this array whose digest the array did not make: refused.
        File key = new File(Files.createTempDirectory("keys").toFile(), "partitions.key");
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(key));
        out.writeObject("feature keys");
        out.writeInt(1);
        out.writeInt(1);
        out.writeInt(1);
        out.writeInt(CAPABILITY);
        out.writeObject(Gui.info(1).getSafeId().getWorldWideName());
        out.writeObject(new byte[20]);
        out.close();
        Gui.click((JMenuItem) Gui.field(m_Frame, "m_MenuItemFeatureEnable"));
        Gui.chooseFile(key);
        Gui.click(Gui.window(MessageBox.class, Resource.getString("SAFE_CONFIRM_ENABLE_TITLE_BAR")), SamResource.getGlobalString("YES"));
        Gui.click(Gui.window(MessageBox.class, Resource.getString("SAFE_ENABLE_ERROR_TITLE")), SamResource.getGlobalString("OK"));
        assertFalse(Gui.info(1).isPremiumFeatureEnabled(CAPABILITY));
    }
}
