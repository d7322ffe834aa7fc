package com.belnenia.framework.application.iterator;

import com.belnenia.framework.application.dto.DataTransferObject;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Pages through a list loaded once by init(). The list iterator always sits just after the last
 * page returned, and currentPage counts pages, starting at 0 before the first nextPage().
 */
public abstract class DataCursor implements TFIterator {
        protected List list = null;
        protected ListIterator listIterator = null;
        protected int pageSize = 1;
        protected int currentPage = 0;

        /**
         * Constructor for DataCursor.
         */
        protected DataCursor(){
        }

        /**
         * Must run before any paging call. The whole query result is kept in memory, and calling
         * again reloads it and rewinds the iterator.
         */
        public void init(){
                // Get data from datastore
                this.list = this.executeQuery();
                this.listIterator = this.list.listIterator();
        }

        /**
         * To execute query to database. Transforms the data to the list of DataTransferObject
         * and returns it.
         * @return List   list of DataTransferObject
         */
        protected abstract List executeQuery();

        public void setPageSize(int pSize){
                this.pageSize = pSize;
        }

        public int getPageSize(){
                return this.pageSize;
        }

        public int getCurrentPage(){
                return this.currentPage;
        }

        /**
         * Rounds up: 25 rows with pageSize 10 gives 3 pages. Returns 0 before init(). pageSize
         * must be positive, because zero makes the modulo throw ArithmeticException.
         */
        public int getTotalPages(){
                int totalpage = 0;
                if (this.list != null){
                        if (this.list.size() % this.pageSize > 0)
                                totalpage = this.list.size() / this.pageSize + 1;
                        else
                                totalpage = this.list.size() / this.pageSize ;
                }
                return totalpage;
        }

        public DataTransferObject firstItem() throws com.belnenia.framework.application.iterator.IteratorException {
                if (this.list == null || this.list.size() == 0){
                        throw new IteratorException("No data in DataList.");
                }
                return (DataTransferObject) this.list.get(0);
        }

        public DataTransferObject lastItem() throws com.belnenia.framework.application.iterator.IteratorException {
                if (this.list == null || this.list.size() == 0){
                        throw new IteratorException("No data in DataList.");
                }
                int size = this.list.size();
                return (DataTransferObject) this.list.get(size - 1);
        }

        /**
         * Get DataTransferObjects of next page, and move the iterator to next page
         *
         */
        public List nextPage() throws com.belnenia.framework.application.iterator.IteratorException, EndOfPageException{
                if ((this.list != null && this.listIterator == null) || this.list.size() == 0){
                        throw new IteratorException("No data in DataList.");
                }
                // Get DataTransferObject list for given pageSize
                List dataList = new ArrayList();
                for (int i=0;i < this.pageSize;i++){
                        if (this.listIterator.hasNext())
                                dataList.add((DataTransferObject) this.listIterator.next());
                        else
                                break;
                }

                // When the iterator is already past the last row, nothing is read and currentPage
                // stays unchanged.
                if (dataList.size() == 0){
                        throw new EndOfPageException("Current page is the last page.");
                }

                this.currentPage ++;
                return dataList;
        }

        /**
         * get dto of previous page, iterator will be moved to previous page too
         * @return List    list of DataTransferObject
         */
        public List previousPage() throws com.belnenia.framework.application.iterator.IteratorException, EndOfPageException{
                if ((this.list != null && this.listIterator == null) || this.list.size() == 0){
                        throw new IteratorException("No data in DataList.");
                }
                // Page 1, or no page read yet, has nothing before it.
                if (this.currentPage <= 1)
                        throw new EndOfPageException("Current page is the first page.");

                List dataList = new ArrayList();

                // Get the size of rows next to iterator
                int nextRowsNum = this.listIterator.nextIndex();
                // The iterator sits after the current page, so stepping back two pages lands on
                // the start of the previous one. With pageSize 10 on page 3, nextIndex is 30 and
                // start is 10, so rows 10-19 are returned.
                if (nextRowsNum < this.list.size()){
                        // it is not the last page
                        int start = nextRowsNum - this.pageSize * 2;
                        this.listIterator = this.list.listIterator(start);
                }
                else{
                        // it is the last page, which may hold fewer rows than pageSize
                        int lastPageRows = this.list.size() % this.pageSize;
                        if (lastPageRows == 0)
                                lastPageRows = this.pageSize;
                        // With 25 rows and pageSize 10, the last page holds 5 rows, so pos = 25 -
                        // 10 - 5 = 10.
                        int pos = this.list.size() - this.pageSize - lastPageRows;
                        this.listIterator = this.list.listIterator(pos);
                }

                for (int i=0;i < this.pageSize && this.listIterator.hasNext();i++){
                        dataList.add((DataTransferObject) this.listIterator.next());
                }

                this.currentPage --;
                return dataList;
        }

        /**
         * Get first page of data
         * @return List    list of DataTransferObject
         */
        public List firstPage() throws com.belnenia.framework.application.iterator.IteratorException, EndOfPageException{
                // Rewinds the position and the counter so that nextPage() returns rows from index
                // 0 and sets page 1.
                this.listIterator = this.list.listIterator();
                this.currentPage = 0;
                return this.nextPage();
        }

        /**
         * Get dataList of last page
         * @return List    list of DataTransferObject
         */
        public List lastPage() throws com.belnenia.framework.application.iterator.IteratorException, EndOfPageException{
                // position before the first row of the last page; nextPage() advances currentPage
                this.currentPage = (this.list.size() - 1) / this.pageSize;
                // With 25 rows and pageSize 10, currentPage is 2 and pos is 20, and nextPage()
                // returns rows 20-24 as page 3. An empty list gives pos 0, and nextPage() throws
                // IteratorException.
                int pos = this.currentPage * this.pageSize;
                this.listIterator = this.list.listIterator(pos);
                return this.nextPage();
        }

        /**
         * Also true before init().
         */
        public boolean isEnd(){
                if (this.listIterator != null)
                        return !this.listIterator.hasNext();
                else
                        return true;
        }

}
