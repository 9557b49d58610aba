package zaltevo.v0830api00.sam.util;

import java.awt.Dimension;

/**
 * The properties panel of a GlobalListPropertiesDialog: shows the settings of the one selected
 * item, or initial values when several are selected.
 */
public interface GlobalPropertiesPanel
{
    public Dimension getPanelSize();

    public void initializeProperties();

    public void updateProperties(Object selectedItem);
}
