/*
 * Presents an evidence model as a matrix. Row 0 and column 0 are headers, each further row is a
 * DataNode and each further column a HypothesisNode, in the order model.nodes() yields them. Each
 * inner cell holds the relation joining that pair. Counts and lookups rescan the node list on
 * every call, so nothing is cached.
 */
package jalribex.model.evidence;

import jalribex.model.JalribexTableModel;
import jalribex.model.Constituent;
import jalribex.model.Model;

import java.util.Iterator;

public class EvidenceTableModel extends JalribexTableModel {
/* the datanodes are on the Y axis (rows) and hypnodes on the x (cols) */
    public static int FOR_RELATION_CBO_INDEX = 1;
    public static int UNSPECIFIED_RELATION_CBO_INDEX = 2;
    public static int AGAINST_RELATION_CBO_INDEX = 3;

    public EvidenceTableModel(Model currentModel) {
        super(currentModel);
    }

    public int getRowCount()    {
        int i = 0;
        for(Iterator iterator = model.nodes(); iterator.hasNext();)
            if(iterator.next() instanceof DataNode)
                i++;

        // The extra 1 is the header row. For example, the nodes [D1, H1, D2] give 3 rows and 2
        // columns.
        return i + 1;
    }

    public int getColumnCount()    {
        int i = 0;
        for(Iterator iterator = model.nodes(); iterator.hasNext();)
            if(iterator.next() instanceof HypothesisNode)
                i++;

        return i + 1;
    }

    /**
     * Returns the nodeNum-th DataNode, counting from 0, or null when there are fewer. A negative
     * nodeNum also yields null because the counter starts at 0.
     */
    private Constituent getDataNode(int nodeNum)    {
        int i = 0;
        for(Iterator iterator = model.nodes(); iterator.hasNext();)    {
            Constituent n = (Constituent)iterator.next();
            if(n instanceof DataNode)
                if(nodeNum == i)
                    return n;
                else
                    i++;
        }

        return null;
    }

    private Constituent getHypothesisNode(int nodeNum)    {
        int i = 0;
        for(Iterator iterator = model.nodes(); iterator.hasNext();)    {
            Constituent n = (Constituent)iterator.next();
            if(n instanceof HypothesisNode)
                if(nodeNum == i)
                    return n;
                else
                    i++;
        }

        return null;
    }

    /**
     * In the example above, (2, 1) returns the relation between D2 and H1. The corner (0, 0) asks
     * for hypothesis -1 and so gets null.
     */
    public Object getValueAt(int row, int column)    {
        if(row == 0)
            return getHypothesisNode(column - 1);
        if(column == 0)
            return getDataNode(row - 1);
        else
            return model.getAdjoiningRelation(getDataNode(row - 1), getHypothesisNode(column - 1));
    }

    public boolean isCellEditable(int row, int column)    {
        // Every cell except the empty corner is editable.
        return row != 0 || column != 0;
    }
}
