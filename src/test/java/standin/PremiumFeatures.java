/*
 * Test code for the storage array stand-in (a stand-in for devices, not a device).
 */
package standin;

import zaltevo.v0830api00.symbol.Capability;
import zaltevo.v0830api00.symbol.PremiumFeature;

/**
 * Enables premium features in a running stand-in, as a paid feature key would: test code only.
 * The stand-in itself never enables one and refuses every key.
 */
public class PremiumFeatures
{
    /**
     * Enables the premium features with the given capabilities on every array of the stand-in.
     *
     * @param standIn the running stand-in
     * @param capabilities e.g. 10 (storage partitions), 12 (snapshots), 13 (remote mirroring)
     */
    public static void enable(ArrayStandIn standIn, int[] capabilities)
    {
        for (int i = 0; i < standIn.m_Arrays.size(); i++)
        {
            PremiumFeature[] features = new PremiumFeature[capabilities.length];

            for (int j = 0; j < capabilities.length; j++)
            {
                features[j] = new PremiumFeature();
                features[j].setCapability(new Capability(capabilities[j]));
                features[j].setIsEnabled(true);
                features[j].setIsCompliant(true);
                features[j].setIsWithinLimits(true);
            }
            ((ArrayModel) standIn.m_Arrays.elementAt(i)).m_Sa.setPremiumFeatures(features);
        }
    }
}
