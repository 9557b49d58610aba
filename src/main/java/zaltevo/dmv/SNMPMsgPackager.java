package zaltevo.dmv;

import java.io.ByteArrayOutputStream;

/**
 * Builds the SNMP version 1 trap message (BER encoded) that the AlertManager and the test
 * notification send to a trap destination.
 * <p>
 * The enterprise is 1.3.6.1.4.1.32473.1 (32473 is the private enterprise number that RFC 5612
 * reserves for documentation). The generic trap is 6 (enterprise specific); the specific trap is
 * 1 for an alert and 2 for a test message. The variables are named 1.3.6.1.4.1.32473.1.1.N.0 with
 * N: 1 node name, 2 failing host address (IpAddress), 3 failing host name, 4 error code, 5 alert
 * time, 6 alert message, 7 failing component type, 8 failing component location (each an OCTET
 * STRING unless said otherwise); a variable that was not set is left out.
 */
public class SNMPMsgPackager {

    /** The enterprise object identifier of the traps. */
    private static final int[] ENTERPRISE_OID = {1, 3, 6, 1, 4, 1, 32473, 1};

    /** Specific trap number of an alert. */
    private static final int ALERT_TRAP = 1;

    /** Specific trap number of a test message. */
    private static final int TEST_TRAP = 2;

    /** The time the class was loaded, the base of the trap time stamp. */
    private static final long START_TIME = System.currentTimeMillis();

    private byte[] m_CommunityName = null;
    private byte[] m_LocalHostIP = null;
    private byte[] m_NodeName = null;
    private byte[] m_FailingHostIP = null;
    private byte[] m_FailingHostName = null;
    private byte[] m_AlertErrCode = null;
    private byte[] m_AlertTime = null;
    private byte[] m_AlertASCIIMsg = null;
    private byte[] m_FailingComponentType = null;
    private byte[] m_FailingComponentLocation = null;

    public void setCommunityName(byte[] value) {
        m_CommunityName = value;
    }

    /** @param value the four bytes of this host's IPv4 address (the trap's agent address) */
    public void setLocalHostIP(byte[] value) {
        m_LocalHostIP = value;
    }

    public void setNodeName(byte[] value) {
        m_NodeName = value;
    }

    /** @param value the four bytes of the failing host's IPv4 address */
    public void setFailingHostIP(byte[] value) {
        m_FailingHostIP = value;
    }

    public void setFailingHostName(byte[] value) {
        m_FailingHostName = value;
    }

    public void setAlertErrCode(byte[] value) {
        m_AlertErrCode = value;
    }

    public void setAlertTime(byte[] value) {
        m_AlertTime = value;
    }

    public void setAlertASCIIMsg(byte[] value) {
        m_AlertASCIIMsg = value;
    }

    public void setFailingComponentType(byte[] value) {
        m_FailingComponentType = value;
    }

    public void setFailingComponentLocation(byte[] value) {
        m_FailingComponentLocation = value;
    }

    /**
     * @return the encoded alert trap with every variable that was set.
     */
    public byte[] buildSNMPMsg() {
        ByteArrayOutputStream binds = new ByteArrayOutputStream();
        addBinding(binds, 1, 0x04, m_NodeName);
        if (m_FailingHostIP != null && m_FailingHostIP.length == 4) {
            addBinding(binds, 2, 0x40, m_FailingHostIP);
        }
        addBinding(binds, 3, 0x04, m_FailingHostName);
        addBinding(binds, 4, 0x04, m_AlertErrCode);
        addBinding(binds, 5, 0x04, m_AlertTime);
        addBinding(binds, 6, 0x04, m_AlertASCIIMsg);
        addBinding(binds, 7, 0x04, m_FailingComponentType);
        addBinding(binds, 8, 0x04, m_FailingComponentLocation);
        return buildTrap(ALERT_TRAP, binds.toByteArray());
    }

    /**
     * @return the encoded test trap (node name, time and message).
     */
    public byte[] buildSNMPTestMsg() {
        ByteArrayOutputStream binds = new ByteArrayOutputStream();
        addBinding(binds, 1, 0x04, m_NodeName);
        addBinding(binds, 5, 0x04, m_AlertTime);
        addBinding(binds, 6, 0x04, m_AlertASCIIMsg);
        return buildTrap(TEST_TRAP, binds.toByteArray());
    }

    /**
     * Wraps the variable bindings into the message: SEQUENCE { version 0, community, Trap-PDU }.
     */
    private byte[] buildTrap(int specificTrap, byte[] bindings) {
        byte[] agent = m_LocalHostIP;
        if (agent == null || agent.length != 4) {
            agent = new byte[4];
        }
        byte[] pdu = concat(new byte[][] {
            tlv(0x06, encodeOID(ENTERPRISE_OID)),
            tlv(0x40, agent),
            tlv(0x02, encodeInteger(6)),
            tlv(0x02, encodeInteger(specificTrap)),
            tlv(0x43, encodeInteger((System.currentTimeMillis() - START_TIME) / 10 & 0xFFFFFFFFL)),
            tlv(0x30, bindings)
        });
        byte[] community = m_CommunityName == null ? new byte[0] : m_CommunityName;
        return tlv(0x30, concat(new byte[][] {
            tlv(0x02, encodeInteger(0)),
            tlv(0x04, community),
            tlv(0xA4, pdu)
        }));
    }

    /**
     * Appends one variable binding SEQUENCE { name, value } when the value is set.
     */
    private static void addBinding(ByteArrayOutputStream out, int item, int type, byte[] value) {
        if (value == null) {
            return;
        }
        int[] oid = new int[ENTERPRISE_OID.length + 3];
        System.arraycopy(ENTERPRISE_OID, 0, oid, 0, ENTERPRISE_OID.length);
        oid[ENTERPRISE_OID.length] = 1;
        oid[ENTERPRISE_OID.length + 1] = item;
        oid[ENTERPRISE_OID.length + 2] = 0;
        byte[] bind = tlv(0x30, concat(new byte[][] {tlv(0x06, encodeOID(oid)), tlv(type, value)}));
        out.write(bind, 0, bind.length);
    }

    /**
     * @return the BER encoding of a type, a length and the contents.
     */
    private static byte[] tlv(int type, byte[] contents) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int len = contents.length;
        out.write(type);
        if (len < 128) {
            out.write(len);
        } else {
            int bytes = len > 0xFFFF ? 3 : (len > 0xFF ? 2 : 1);
            out.write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--) {
                out.write((len >> (8 * i)) & 0xFF);
            }
        }
        out.write(contents, 0, contents.length);
        return out.toByteArray();
    }

    /**
     * @return the shortest two's complement contents of an integer.
     */
    private static byte[] encodeInteger(long value) {
        int n = 8;
        while (n > 1) {
            int top = (int)(value >> (8 * (n - 1))) & 0xFF;
            int next = (int)(value >> (8 * (n - 2))) & 0x80;
            if ((top == 0 && next == 0) || (top == 0xFF && next == 0x80)) {
                n--;
            } else {
                break;
            }
        }
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            result[i] = (byte)(value >> (8 * (n - 1 - i)));
        }
        return result;
    }

    /**
     * @return the contents of an object identifier (first two arcs joined, base 128 arcs).
     */
    private static byte[] encodeOID(int[] oid) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(oid[0] * 40 + oid[1]);
        for (int i = 2; i < oid.length; i++) {
            int arc = oid[i];
            int shift = 28;
            while (shift > 0 && (arc >> shift) == 0) {
                shift -= 7;
            }
            for (; shift > 0; shift -= 7) {
                out.write(0x80 | ((arc >> shift) & 0x7F));
            }
            out.write(arc & 0x7F);
        }
        return out.toByteArray();
    }

    /**
     * @return the parts joined in order.
     */
    private static byte[] concat(byte[][] parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < parts.length; i++) {
            out.write(parts[i], 0, parts[i].length);
        }
        return out.toByteArray();
    }
}
