package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * A type of optical transmitter that is installed in an SFP port
 * SFP_TRANSMITTER_TYPE_UNKNOWN - Missing or unrecognized type. 
 * SFP_TRANSMITTER_TYPE_LWL_LC - 1300nm Longwave Laser. LC Optical Connector. 
 * SFP_TRANSMITTER_TYPE_EIeE - 1310nm Longwave Laser Electrical Interface.
 * SFP_TRANSMITTER_TYPE_EIaE - 850nm Shortwave Laser Active Electrical Interface
 * SFP_TRANSMITTER_TYPE_SWLwoOFC - 850nm Shortwave Laser without open fiber control
 * SFP_TRANSMITTER_TYPE_SWLwOFC - 850nm Shortwave Laser with open fiber control                                              
 * SFP_TRANSMITTER_TYPE_LWL_LL - 1300nm Longwave Laser. LL Optical Connector.  
 */
public class SFP_TRANSMITTER_TYPE implements XDRType, SYMbolAPIConstants
{
		/** Missing or unrecognized type. */
		public static final int SFP_TRANSMITTER_TYPE_UNKNOWN = 0;
		
		/** 1300nm Longwave Laser. LC Optical Connector. */
		public static final int SFP_TRANSMITTER_TYPE_LWL_LC	= 1;
		
		/** 1310nm Longwave Laser Electrical Interface. */
		public static final int SFP_TRANSMITTER_TYPE_EIeE = 2;

		/** 850nm Shortwave Laser Active Electrical Interface. */
		public static final int SFP_TRANSMITTER_TYPE_EIaE = 3;

		/** 850nm Shortwave Laser without open fiber control. */
		public static final int SFP_TRANSMITTER_TYPE_SWLwoOFC = 4;

		/** 850nm Shortwave Laser with open fiber control. */
		public static final int SFP_TRANSMITTER_TYPE_SWLwOFC = 5;

		/** 1300nm Longwave Laser. LL Optical Connector. */
		public static final int SFP_TRANSMITTER_TYPE_LWL_LL	= 6;

		/**
		 * Holds the raw wire integer. It is never checked against the constants above, so a
		 * decoded value outside 0 to 6 is kept as is. A default-constructed object holds 0, which
		 * is SFP_TRANSMITTER_TYPE_UNKNOWN.
		 */
		private int value;
		
		
		public SFP_TRANSMITTER_TYPE()
		{
		}
		
		public SFP_TRANSMITTER_TYPE(final int initialValue)
		{
			this.value = initialValue;
		}
		
		public SFP_TRANSMITTER_TYPE(final SFP_TRANSMITTER_TYPE copyMe)
		{
			this.value = copyMe.value;
		}
		
		public int getValue()
		{
			return value;
		}

		public void setValue(final int _x)
		{
			value = _x;
		}
		
		/**
		 * Reads one XDR int with no range check.
		 */
		public void xdrDecode(final XDRInputStream xdrIn) throws RPCError
		{
			value = xdrIn.getInt();
		}

		/**
		 * Writes the value as one four-byte XDR int, the same form xdrDecode reads back.
		 */
		public void xdrEncode(final XDROutputStream xdrOut) throws RPCError
		{
			xdrOut.putInt(value);
		}
}

/* vim: set ts=4 noexpandtab fdm=syntax syntax=java: */
