package zaltevo.v0830api00;

import zaltevo.v0830api00.sam.coupler.SADeviceCoupler;

/**
 * The device coupler class a storage array of this version names as its management class. The
 * enterprise window, the command line and the monitor load it by name and build it with its
 * no-argument constructor.
 */
public class Manager extends SADeviceCoupler
{
}
