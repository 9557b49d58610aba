/*
 * Models a tagged union keyed by an RLSCommand: decoding reads the command int first, then a
 * payload whose shape depends on it. RLS_GET_CHANNELS carries a counted int array, RLS_GET_DEVICES
 * carries an RLSDevices, and any other code, RLS_GET_ALL included, carries nothing. Encoding
 * mirrors this so both sides agree on the stream layout.
 */
package zaltevo.v0830api00.symbol;

import java.util.ArrayList;
import java.util.List;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class RLSCommandDescriptor implements XDRType, SYMbolAPIConstants {
    private RLSCommand command = new RLSCommand();

    // valid only if command.value == RLS_GET_CHANNELS
    private int[] channels;

    // valid only if command.value == RLS_GET_DEVICES
    private RLSDevices devices = new RLSDevices();

    public RLSCommandDescriptor () {
    }

    /**
     * Shares the command, channel array and devices objects with the source rather than copying
     * them, so changing one descriptor's nested objects changes the other's.
     */
    public RLSCommandDescriptor (RLSCommandDescriptor that) {
        this.command = that.command;
        this.channels = that.channels;
        this.devices = that.devices;
    }

    public int[] getChannels() { return channels; }
    public RLSCommand getCommand() { return command; }
    public RLSDevices getDevices() { return devices; }

    public void setChannels (int[] _x) { this.channels = _x; }
    public void setCommand (RLSCommand _x) { this.command = _x; }
    public void setDevices (RLSDevices _x) { this.devices = _x; }

    public void xdrDecode (XDRInputStream _xdr) throws RPCError {
        // The command must be decoded before the switch, since its value decides which further
        // data follows.
        command.xdrDecode(_xdr);
        switch (command.getValue()) {
        case RLSCommand.RLS_GET_CHANNELS: {
            // The channel list is length-prefixed: a stream of 2, 4, 7 yields channels [4, 7].
            int _len = _xdr.getInt();
            List<Integer> _list = new ArrayList<Integer>();
            for (int _i = 0; _i < _len; ++_i) {
                _list.add(Integer.valueOf(_xdr.getInt()));
            }
            channels = new int[_list.size()];
            for (int _i = 0; _i < channels.length; ++_i) {
                channels[_i] = _list.get(_i).intValue();
            }
        }
        break;
        case RLSCommand.RLS_GET_DEVICES:
            // Decodes into the existing devices object, so it must be non-null when the command is
            // RLS_GET_DEVICES.
            devices.xdrDecode(_xdr);
            break;
        // RLS_GET_ALL and unknown codes read nothing more, and channels and devices keep whatever
        // they held before.
        default:
            break;
        }
    }

    public void xdrEncode (XDROutputStream _xdr) throws RPCError {
        command.xdrEncode(_xdr);
        switch (command.getValue()) {
        case RLSCommand.RLS_GET_CHANNELS: {
            // A null channel array is written as a count of 0, so it decodes back as an empty
            // array rather than null.
            int _len = channels == null ? 0 : channels.length;
            _xdr.putInt(_len);
            for (int _i = 0; _i < _len; ++_i) {
                _xdr.putInt(channels[_i]);
            }
        }
        break;
        case RLSCommand.RLS_GET_DEVICES:
            devices.xdrEncode(_xdr);
            break;
        default:
            break;
        }
    }
}
