/*
 * Shows one wrapped, non-focusable text block that previews mirroring activation, rebuilt each
 * time the new-group flag or the volume candidate is set. The text comes from nested message
 * formatting: either a new-group sentence, or an existing-group sentence carrying the group's
 * sequence number, is inserted as the only argument of the outer preview template. The parent
 * window and facade are only stored here.
 */
package zaltevo.v0830api00.sam.volume;

import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.VolumeCandidateInfo;
import zaltevo.v0830api00.sam.util.TextAreaNoFocus;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;

import java.awt.Window;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ActivateRVMConfirmCard extends JPanel
{

   private StorageArrayFacade m_Facade;
   private VolumeCandidateInfo m_VolumeCandidate;
   private boolean             m_isNewVolumeGroup;
   private Window m_BaseWindow;

   private TextAreaNoFocus introTextArea = new TextAreaNoFocus();

   public ActivateRVMConfirmCard(Window parent, StorageArrayFacade facade)
   {
      m_BaseWindow = parent;
      m_Facade = facade;

      // Created only to copy a label's background and font, so the text area looks like a plain
      // label.
      JLabel dummy = new WorkaroundJLabel();
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

      introTextArea.setBackground(dummy.getBackground());
      introTextArea.setFont(dummy.getFont());

      introTextArea.setLineWrap(true);
      introTextArea.setWrapStyleWord(true);
      introTextArea.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

      add(introTextArea);

   }

   public void setNewVolumeGroup(boolean flag)
   {
      m_isNewVolumeGroup = flag;
      updateText();
   }

   public void setVolumeCandidate(VolumeCandidateInfo volumeCandidate)
   {
      m_VolumeCandidate = volumeCandidate;
      updateText();
   }

   private void updateText()
   {
      String[] volumeText;
      Object[] volumeGroup;

      // The flag takes priority: when it is true the candidate is not consulted at all.
      if (m_isNewVolumeGroup)
      {
         volumeText = new String [] { Resource.getString(
            "ACTIVATE_MIRRORING_PREVIEW_NEW_VG_TEXT")};
      }
      else
      {
         if (m_VolumeCandidate != null)
         {
            // Passed as an Integer so MessageFormat applies number formatting; in a US locale a
            // sequence number of 1234 prints as "1,234".
            volumeGroup = new Object[] {
               new Integer(m_VolumeCandidate.getFreeExtentInfo().
                  getVolumeGroupInfo().getSequenceNum()) };
         }
         else
         {
            // With no candidate set yet, an empty string fills the group placeholder.
            volumeGroup = new String[] { "" };
         }

         volumeText = new String[] {MessageFormat.format(
            Resource.getString("ACTIVATE_MIRRORING_PREVIEW_EXISTING_VG_TEXT"),
            volumeGroup)};
      }

      String text = MessageFormat.format(Resource.getString("ACTIVATE_MIRRORING_PREVIEW_TEXT"), volumeText );
      introTextArea.setText(text);
   }
}
