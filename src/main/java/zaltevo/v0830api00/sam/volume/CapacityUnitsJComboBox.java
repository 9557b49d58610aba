package zaltevo.v0830api00.sam.volume;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
  * A class that provides a JComboBox with the supported capacity
  * units added (MB, GB, or TB).
  */
public class CapacityUnitsJComboBox extends JComboBox
                                    implements ItemListener {
  
  /**
   * Stays 0 (MB) only if no unit text equals DEFAULT_CAPACITY_UNITS; otherwise the loop moves it
   * to the GB index.
   */
  private int m_SelectedIndex = 0;
    /**
     * The constructor creates the combo box and sets the default item.
     */
    public CapacityUnitsJComboBox() {

      String token;
      int size = CapacityConverter.SUPPORTED_CAPACITY_UNITS.length;
      
      for (int i=0; i < size; i++) {
        token = CapacityConverter.SUPPORTED_CAPACITY_UNITS[i];
        addItem(token);
        // Matches by the resource text, so if two units had the same text, the later index would
        // win.
        if (token.equals(CapacityConverter.DEFAULT_CAPACITY_UNITS)) {
          m_SelectedIndex = i;          
        }        
      }
      this.setSelectedIndex(m_SelectedIndex);
      // The listener is added last, so the item events fired by addItem and setSelectedIndex
      // during construction are not seen.
      this.addItemListener(this);
    }
  
    /**
     * Returns the units as String, e.g. 'GB'.
     */
    public String getCapacityUnitsAsString() {
      
      // getSelectedIndex gives -1 when nothing is selected. Then this returns "" and getDivisor
      // returns 1, so values are treated as bytes.
      if ( (m_SelectedIndex > -1) &&
            (m_SelectedIndex < CapacityConverter.SUPPORTED_CAPACITY_UNITS.length) ) {
        return CapacityConverter.SUPPORTED_CAPACITY_UNITS[m_SelectedIndex];
      } else {
        return "";
      } // else     
    }  
  
    /**
     * Returns the divisor of the units that are selected.
     */  
     public long getDivisor() {
       
       if ( (m_SelectedIndex > -1) &&
             (m_SelectedIndex < CapacityConverter.SUPPORTED_CAPACITY_UNITS_DIVISORS.length ) ) {
         return CapacityConverter.SUPPORTED_CAPACITY_UNITS_DIVISORS[m_SelectedIndex];
       }
       else {
         return 1;
       } // else     
    }
    
    /**
     * Returns the units that are selected.
     */  
     public int getUnit() {
       
    	 // Unchecked, unlike the getters above. It can be -1, which CapacityConverter methods
    	 // would use directly as an array index.
    	 return m_SelectedIndex;
    }    
    /**
     * Implement the ItemListener interface to catch changes to the JComboBox.
     */
    public void itemStateChanged(ItemEvent e) {
      /**
       * Catch any changes to the selection of the JComboBox.
       */      
       m_SelectedIndex = this.getSelectedIndex();       
    }


} // CapacityUnitsJComboBox class
