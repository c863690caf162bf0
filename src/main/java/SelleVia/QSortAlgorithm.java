/*
 * Sorts an int array in place with a recursive quicksort. Every comparison and move goes through a
 * SortWorker, so the caller sets the order and can keep other data in step with each swap. QSort
 * stores the worker and auxData in fields that sortRange reads on every call, then sorts the whole
 * array. When auxData is not null it must be an int array, because sortRange casts it to carry a
 * per-index value along with the pivot.
 */
package SelleVia;

public class QSortAlgorithm
{
    public interface SortWorker
    {
        void SwapObjects( int data[], int index1, int index2, Object auxData);

        int CompairObjects( int data, int data1, Object auxData);

        void SetObject( int data[], int fromIndex, int toIndex, Object auxData);
    }

    public SortWorker worker = null;
    public Object auxData = null;



    public final void sortRange( int data[], int l, int r)throws Exception
    {
        int i = l;
        int j = r;
        if ( i >= j ) //length <= 1 
            return;
        if ( i == j - 1 ) //length == 2  
        {
            if ( worker.CompairObjects( data[ i] , data[ j] , auxData) > 0)
                worker.SwapObjects( data, i, j, auxData);
            return;
        }              
        // The middle element is the pivot. It is parked at r during partitioning, and its value
        // and aux entry are saved first because later swaps may overwrite index (l + r)/2.
        int pivot = data[(l + r)/2];
        int pivot_info = 0;
        int auxInfoData[] = (int[])auxData;
        if( auxInfoData != null) pivot_info = auxInfoData[ (l + r)/2];
        
        worker.SwapObjects( data, (l + r)/2, r, auxData);        
        while(i < j)
        {            
            while( worker.CompairObjects( data[ i] , pivot , auxData) <= 0 && i < j ) 
                i = i + 1;            
            
            while( worker.CompairObjects( pivot , data[ j] , auxData) <= 0 && i < j ) 
                j = j - 1;            
            
            if(i < j)
            {
                worker.SwapObjects( data, i, j, auxData);
            }
        }        
        worker.SetObject( data, r, j, auxData);
        data[ j] = pivot;
        if( auxInfoData != null) auxInfoData[ j] = pivot_info;
        // The partition loops stop with i equal to j, the pivot's final slot, so the halves left
        // to sort are l..i-1 and j+1..r.
        sortRange( data, l, i - 1);
        sortRange( data, j + 1, r);
    }    

    public void QSort( int data[], SortWorker worker, Object auxData)throws Exception
    {
        this.worker = worker;
        this.auxData = auxData;
        sortRange( data, 0, data.length - 1);
    }    
}
