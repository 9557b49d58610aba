/*
 * Holds one tracing setup: a global on/off flag, one flag per component indexed by component ID,
 * and an output file name. The constructor copies the flag array, so later changes to the caller's
 * array do not reach it. The object is serializable.
 */
package zaltevo.trace;

import java.io.Serializable;

/** The TraceConfiguration class represents the current
 * trace configuration for a VM instance.
 **/

public class TraceConfiguration implements Serializable {
  private boolean m_GlobalTracing = true;
  private boolean[] m_ComponentTracing = null;
  private String m_TraceFile = null;

  protected TraceConfiguration(boolean globalTracing, boolean[] componentTracing, String traceFile) {
    m_GlobalTracing = globalTracing;

    // A null array here throws NullPointerException; the copy has exactly the caller's length,
    // which fixes the range of valid component indexes.
    m_ComponentTracing = new boolean[componentTracing.length];
    for (int i = 0; i < componentTracing.length; i++) {
	m_ComponentTracing[i] = componentTracing[i];
    }

    m_TraceFile = traceFile;
  }

  public boolean[] getComponentTracing() {
    // Returns the stored array itself, so writes through it change this configuration.
    return m_ComponentTracing;
  }

  public boolean getGlobalTracing() {
    return m_GlobalTracing;
  }

  public String getTraceFile() {
    return m_TraceFile;
  }

  public void setComponentTracing(int component, boolean flag) throws IllegalArgumentException {
    // Valid indexes run from 0 to length minus 1; e.g. with 5 flags, 5 or -1 is rejected.
    if ((component >= m_ComponentTracing.length) || (component < 0)) {
      throw new IllegalArgumentException();
    }

    m_ComponentTracing[component] = flag;
  }

  public void setGlobalTracing(boolean flag) {
    m_GlobalTracing = flag;
  }

  public void setTraceFile(String traceFile) {
    m_TraceFile = traceFile;
  }

}
