package zaltevo.v0830api00.sam.jal;

/**
 * An object of the array's configuration as the object graph holds it: known by its reference,
 * and linked to the objects it refers to by swizzleReferences.
 */
public interface ManagementObjectVersion
{
    public ManagementObjectReference getReference();

    /**
     * Resolves the references this object holds into the objects of the graph.
     */
    public void swizzleReferences(ObjectGraph graph);
}
