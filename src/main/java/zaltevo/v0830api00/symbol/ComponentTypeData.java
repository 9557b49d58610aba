package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * A tagged union keyed by componentType: at most one of the info members is on the wire, chosen by
 * the tag written before it.
 */
public class ComponentTypeData implements XDRType, SYMbolAPIConstants {
    private ComponentType componentType = new ComponentType();
    private BatteryInfo battery = new BatteryInfo();
    private PowerSupplyInfo powerSupply = new PowerSupplyInfo();
    private ESMInfo esm = new ESMInfo();
    private MinihubInfo minihub = new MinihubInfo();
    private GBICInfo gbic = new GBICInfo();
    private SFPInfo sfp = new SFPInfo();

    /**
     * Empty constructor
     */
    public ComponentTypeData() {}

    /**
     * Initializing constructor
     * @param other ComponentTypeData object to use to initialize values.
     */
    public ComponentTypeData(ComponentTypeData other) {
        // All members, including the tag, are shared with other rather than copied. A later decode
        // on either object changes both.
        componentType    = other.componentType;
        battery          = other.battery;
        powerSupply      = other.powerSupply;
        esm              = other.esm;
        minihub          = other.minihub;
        gbic             = other.gbic;
        sfp              = other.sfp;
    }

    /**
     * Get battery
     * @return BatteryInfo battery
     */
    public BatteryInfo getBattery() {
        return battery;
    }

    /**
     * Get componentType
     * @return ComponentType componentType
     */
    public ComponentType getComponentType() {
        return componentType;
    }

    /**
     * Get esm
     * @return ESMInfo esm
     */
    public ESMInfo getEsm() {
        return esm;
    }

    /**
     * Get gbic
     * @return GBICInfo gbic
     */
    public GBICInfo getGbic() {
        return gbic;
    }

    /**
     * Get minihub
     * @return MinihubInfo minihub
     */
    public MinihubInfo getMinihub() {
        return minihub;
    }

    /**
     * Get powerSupply
     * @return PowerSupplyInfo powerSupply
     */
    public PowerSupplyInfo getPowerSupply() {
        return powerSupply;
    }

    /**
     * Get sfp
     * @return SFPInfo sfp
     */
    public SFPInfo getSfp() {
        return sfp;
    }

    /**
     * Set battery
     * @param battery BatteryInfo battery.
     */
    public void setBattery(BatteryInfo battery) {
        this.battery=battery;
    }

    /**
     * Set componentType
     * @param componentType ComponentType componentType.
     */
    public void setComponentType(ComponentType componentType) {
        this.componentType = componentType;
    }

    /**
     * Set esm
     * @param esm ESMInfo esm.
     */
    public void setEsm(ESMInfo esm) {
        this.esm = esm;
    }

    /**
     * Set gbic
     * @param gbic GBICInfo gbic.
     */
    public void setGbic(GBICInfo gbic) {
        this.gbic = gbic;
    }

    /**
     * Set minihub
     * @param minihub MinihubInfo minihub.
     */
    public void setMinihub(MinihubInfo minihub) {
        this.minihub = minihub;
    }

    /**
     * Set powerSupply
     * @param powerSupply PowerSupplyInfo powerSupply.
     */
    public void setPowerSupply(PowerSupplyInfo powerSupply) {
        this.powerSupply = powerSupply;
    }

    /**
     * Set sfp
     * @param sfp SFPInfo sfp.
     */
    public void setSfp(SFPInfo sfp) {
        this.sfp = sfp;
    }

    /**
     * Decode this object in XDR format from stream; only the member
     * selected by the component type is read.
     * @param xdr XDRInputStream
     * @see zaltevo.v0830api00.jrpc.RPCError
     * @see zaltevo.v0830api00.jrpc.XDRInputStream
     */
    public void xdrDecode(XDRInputStream xdr) throws RPCError {
        // The tag is read first and decides which member, if any, is read next.
        componentType.xdrDecode(xdr);
        // Unselected members keep their earlier values. After decoding, only the member matching
        // getComponentType() reflects the stream.
        switch (componentType.getValue()) {
        case ComponentType.COMP_TYPE_BATTERY:
            battery.xdrDecode(xdr);
            break;
        case ComponentType.COMP_TYPE_POWER_SUPPLY:
            powerSupply.xdrDecode(xdr);
            break;
        case ComponentType.COMP_TYPE_ESM:
            esm.xdrDecode(xdr);
            break;
        case ComponentType.COMP_TYPE_MINIHUB:
            minihub.xdrDecode(xdr);
            break;
        case ComponentType.COMP_TYPE_GBIC:
            gbic.xdrDecode(xdr);
            break;
        case ComponentType.COMP_TYPE_SFP:
            sfp.xdrDecode(xdr);
            break;
        // Fan, thermal sensor, UPS, unknown and any unlisted value carry no body after the tag.
        default:
            break;
        }
    }

    /**
     * Encode this object in XDR format into a stream; only the member
     * selected by the component type is written.
     * @param xdr XDROutputStream.
     * @see zaltevo.v0830api00.jrpc.RPCError
     * @see zaltevo.v0830api00.jrpc.XDROutputStream
     */
    public void xdrEncode(XDROutputStream xdr) throws RPCError {
        // Setting a member does not change the tag. For example, data set with setBattery is sent
        // only if componentType is COMP_TYPE_BATTERY.
        componentType.xdrEncode(xdr);
        // Must match the cases in xdrDecode one for one. Adding a type on only one side leaves the
        // reader at the wrong offset for the rest of the stream.
        switch (componentType.getValue()) {
        case ComponentType.COMP_TYPE_BATTERY:
            battery.xdrEncode(xdr);
            break;
        case ComponentType.COMP_TYPE_POWER_SUPPLY:
            powerSupply.xdrEncode(xdr);
            break;
        case ComponentType.COMP_TYPE_ESM:
            esm.xdrEncode(xdr);
            break;
        case ComponentType.COMP_TYPE_MINIHUB:
            minihub.xdrEncode(xdr);
            break;
        case ComponentType.COMP_TYPE_GBIC:
            gbic.xdrEncode(xdr);
            break;
        case ComponentType.COMP_TYPE_SFP:
            sfp.xdrEncode(xdr);
            break;
        default:
            break;
        }
    }

}
