/*
 * Shows a bordered panel with wrapped explanatory text above a five-step horizontal slider,
 * labelled high at 4 and low at 0, for choosing a mirror synchronization priority. The constructor
 * stores the starting value and builds the components at once, so the slider exists before any
 * other method runs. updateProperties copies the local priority of a selected
 * MirrorProxyVolumeInfo onto the slider. initializeProperties moves the slider to the low end.
 * getProperties reads the current position from the slider, not from m_Value.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0830api00.sam.util.GlobalPropertiesPanel;
import zaltevo.v0830api00.sam.util.TextAreaNoFocus;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Dictionary;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 *
 * A GUI component for setting the mirror synchronization priority
 * on a slider from low to high.
 */
public class MirrorSyncPriorityPanel extends JPanel
    implements GlobalPropertiesPanel
{

	/**
	 * Named slider positions from 4 at the high end down to 0 at the low end; they match the
	 * slider's 0 to 4 range directly, with no inversion.
	 */
	public final static int HIGHEST=4;
	public final static int SECOND_HIGHEST=3;
	public final static int MIDDLE=2;
	public final static int SECOND_LOWEST=1;
	public final static int LOWEST=0;
	private int m_Value;
	private JSlider m_SyncPriorityRateSlider;

    /**
     * The value must lie in 0 to 4, because JSlider rejects a starting value outside its range
     * with IllegalArgumentException.
     */
    public MirrorSyncPriorityPanel(int value)
    {
    	m_Value = value;
        buildPanel();
    }

    public void buildPanel()
    {

		// Layout the panel
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // Static Text
        Box textBox = Box.createHorizontalBox();
        textBox.add(Box.createHorizontalStrut(20));

        JTextArea staticTextArea = new TextAreaNoFocus();
        staticTextArea.setLineWrap(true);
        staticTextArea.setWrapStyleWord(true);
		staticTextArea.setEnabled(false);
		staticTextArea.setEditable(false);
        // Color(0) is black, so the disabled, read-only text is drawn in normal dark text rather
        // than the greyed disabled colour.
        staticTextArea.setDisabledTextColor(new Color(0));
        staticTextArea.setBackground(textBox.getBackground());

        staticTextArea.setText(Resource.getString("MIRROR_SYNC_STATIC_TEXT"));
        staticTextArea.setFont(textBox.getFont());
        textBox.add(staticTextArea);
        textBox.add(Box.createHorizontalGlue());
        textBox.add(Box.createHorizontalStrut(30));
        add(textBox);

        m_SyncPriorityRateSlider = new JSlider(JSlider.HORIZONTAL, 0, 4 , m_Value);
        m_SyncPriorityRateSlider.setSnapToTicks(true);
        m_SyncPriorityRateSlider.setValueIsAdjusting(true);

        m_SyncPriorityRateSlider.setPaintTicks(true);
        m_SyncPriorityRateSlider.setMajorTickSpacing(1);
        m_SyncPriorityRateSlider.setPaintLabels(true);
        m_SyncPriorityRateSlider.setBackground(this.getBackground());

        // Major tick spacing and label painting are already on, so the slider has built a numeric
        // label table; its five entries are replaced here so that only the two ends show text.
        Dictionary sliderDict = m_SyncPriorityRateSlider.getLabelTable();
        Integer sliderScale = new Integer(4);
        sliderDict.put(sliderScale, new WorkaroundJLabel(Resource.getString("MIRROR_SYNC_HIGH")));
        sliderScale = new Integer(3);
        sliderDict.put(sliderScale, new WorkaroundJLabel(""));
		sliderScale = new Integer(2);
        sliderDict.put(sliderScale, new WorkaroundJLabel(""));
		sliderScale = new Integer(1);
        sliderDict.put(sliderScale, new WorkaroundJLabel(""));
        sliderScale = new Integer(0);
        sliderDict.put(sliderScale, new WorkaroundJLabel(Resource.getString("MIRROR_SYNC_LOW")));
        m_SyncPriorityRateSlider.setLabelTable(sliderDict);
        // Keeps the default width but adds 50 pixels to the default preferred height.
        m_SyncPriorityRateSlider.setPreferredSize(new Dimension((int) m_SyncPriorityRateSlider.getPreferredSize().getWidth(), (int) m_SyncPriorityRateSlider.getPreferredSize().getHeight() + 50));
        add(m_SyncPriorityRateSlider);
        setBorder(new TitledBorder(Resource.getString("GLOBAL_MIRROR_SYNC_PROPERTY_BORDER")));

    }

    public Dimension getPanelSize()
    {
        return getPreferredSize();
    }

    /**
     *
     * Returns an Object[] of length 1 which holds the selected
     * sync priority as an Integer.
     */
    public Object[] getProperties()
    {
        Object[] properties = new Object[1];
        properties[0] = new Integer(m_SyncPriorityRateSlider.getValue());
        return properties;
    }

    public void initializeProperties()
    {
      // Resets the slider to 0, the LOWEST end.
      m_SyncPriorityRateSlider.setValue(0);
    }

	public void updateProperties(Object selectedItem)
    {
		  // The selected item must be a MirrorProxyVolumeInfo, or the cast throws
		  // ClassCastException. The slider model clamps a priority outside 0 to 4: for example, 7
		  // shows as 4 while m_Value keeps 7.
		  m_Value = ((MirrorProxyVolumeInfo)selectedItem).getLocalPriority().getValue();
          m_SyncPriorityRateSlider.setValue(m_Value);
    }


}
