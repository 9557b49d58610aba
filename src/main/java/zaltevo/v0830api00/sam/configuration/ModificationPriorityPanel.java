/*
 * Shows a bordered panel with wrapped explanatory text above a five-step slider, labelled slow at
 * 0 and fast at 4, for editing a volume's reconstruction priority. The stored priority runs the
 * opposite way to the slider, so the constructor and updateProperties both place the slider at
 * MAX_VALUE minus the priority. getProperties returns the slider position itself without
 * converting it back. initializeProperties moves the slider to the slow end. The constructor
 * builds the components at once, so the slider exists before any other method runs.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.VolumeInfo;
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
 * A GUI component for setting the modification (reconstruction) priority
 * of a volume on a slider from slow to fast.
 */
public class ModificationPriorityPanel extends JPanel implements
		GlobalPropertiesPanel {
	public static final int INIT_VALUE = 0;
	public static final int MAX_VALUE = 4;
	int m_Value;
	JSlider m_ReconRateSlider;

	public ModificationPriorityPanel(int value) {
		m_Value = value;
		buildPanel();
	}

	public void buildPanel() {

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
		staticTextArea.setDisabledTextColor(new Color(0));
		staticTextArea.setBackground(textBox.getBackground());
		staticTextArea.setText(Resource.getString(
				"GLOBAL_VOLUME_PROP_MODIFICATION_STATIC_TEXT"));
		staticTextArea.setFont(textBox.getFont());
		textBox.add(staticTextArea);
		textBox.add(Box.createHorizontalGlue());
		textBox.add(Box.createHorizontalStrut(30));
		add(textBox);

		// The mapping is inverted: a priority of 1 puts the slider at 3, and 0 puts it at 4
		// (fast). A priority outside 0 to 4 gives an out-of-range start value, and JSlider throws
		// IllegalArgumentException.
		m_ReconRateSlider = new JSlider(JSlider.HORIZONTAL, 0, MAX_VALUE,
				MAX_VALUE - m_Value); // Value = 4 - init_value
		m_ReconRateSlider.setSnapToTicks(true);
		m_ReconRateSlider.setValueIsAdjusting(true);
		m_ReconRateSlider.setPaintTicks(true);
		m_ReconRateSlider.setMajorTickSpacing(1);
		m_ReconRateSlider.setPaintLabels(true);
		m_ReconRateSlider.setBackground(this.getBackground());

		// The table already holds numeric labels because tick spacing and label painting were set
		// above; the text replaces them so that only the two ends are named.
		Dictionary sliderDict = m_ReconRateSlider.getLabelTable();
		Integer reconRate = new Integer(0);
		sliderDict.put(reconRate, new WorkaroundJLabel(Resource
				.getString("VOLUME_PROP_SLOW")));
		reconRate = new Integer(1);
		sliderDict.put(reconRate, new WorkaroundJLabel(""));
		reconRate = new Integer(2);
		sliderDict.put(reconRate, new WorkaroundJLabel(""));
		reconRate = new Integer(3);
		sliderDict.put(reconRate, new WorkaroundJLabel(""));
		reconRate = new Integer(4);
		sliderDict.put(reconRate, new WorkaroundJLabel(Resource
				.getString("VOLUME_PROP_FAST")));
		m_ReconRateSlider.setLabelTable(sliderDict);
		m_ReconRateSlider.setPreferredSize(new Dimension((int) m_ReconRateSlider
				.getPreferredSize().getWidth(), (int) m_ReconRateSlider
				.getPreferredSize().getHeight()
				+ 50));
		add(m_ReconRateSlider);
		setBorder(new TitledBorder(Resource
				.getString("GLOBAL_VOLUME_PROP_MODIFICATION_BORDER")));
	}

	public Dimension getPanelSize() {
		return getPreferredSize();
	}

	/**
	 * Returns an Object[] of length 1 which holds the slider value as an
	 * Integer.
	 */
	public Object[] getProperties() {
		Object[] properties = new Object[1];
		// Returns the raw slider position: a priority of 1, shown at position 3, comes back as 3.
		properties[0] = new Integer(m_ReconRateSlider.getValue());
		return properties;
	}

	public void initializeProperties() {
		m_ReconRateSlider.setValue(0);
	}

	public void updateProperties(Object selectedItem) {

		// The selected item must be a VolumeInfo, or the cast throws ClassCastException.
		m_Value = ((VolumeInfo) selectedItem).getReconPriority();
		// A priority of 3 gives slider value 1; the slider model clamps any result outside 0 to 4.
		m_ReconRateSlider.setValue(MAX_VALUE - m_Value); // Value = 4 -
															// init_value

	}

}
