package com.belnenia.framework.application.iterator;

import com.belnenia.framework.application.dto.DataTransferObject;

import java.util.List;

/**
 * Iterator interface.
 */
public interface TFIterator {

    /**
     * Page size sets how many items each page call returns, so it also governs how many pages
     * there are.
     */
    public void setPageSize(int pageSize);

    public int getPageSize();

    /**
     * On the last page nextPage and lastPage throw EndOfPageException; on the first page
     * previousPage and firstPage throw it.
     */
    public int getCurrentPage();

    /**
     * Counted with the current page size, so the result can change after setPageSize.
     */
    public int getTotalPages();

    /**
     * return the DataTransferObject of the first data in the list.
     * @return dto the DataTransferObject of the first data in the list.
     * @throws IteratorException is raised when list == null or size == 0
     */
    public DataTransferObject firstItem()
        throws IteratorException;

    /**
     * return the DataTransferObject of the last data in the list.
     * @return dto the DataTransferObject of the last data in the list.
     * @throws IteratorException is raised when list == null or size == 0
     */
    public DataTransferObject lastItem()
        throws IteratorException;

    /**
     * Returns a portion of the result set as a track based List.
     * @return List
     * @throws IteratorException is raised when list == null or size == 0
     * @throws EndOfPageException is raised when current page is the last page
     */
    public List nextPage()
        throws IteratorException,
               EndOfPageException;

    /**
     * Returns the previous page as a List.
     * @return List
     * @throws IteratorException is raised when list == null or size == 0
     * @throws EndOfPageException is raised when current page is the first page
     */
    public List previousPage()
        throws IteratorException,
               EndOfPageException;

    /**
     * Returns the first page as a track based List.
     * @return List
     * @throws IteratorException is raised when list == null or size == 0
     * @throws EndOfPageException is raised when current page is the first page
     */
    public List firstPage()
        throws IteratorException,
               EndOfPageException;

    /**
     * Returns the last page as a List.
     * @return List
     * @throws IteratorException is raised when list == null or size == 0
     * @throws EndOfPageException is raised when current page is the last page
     */
    public List lastPage()
        throws IteratorException,
               EndOfPageException;

    /**
     * Determines if the iterator is at the end of the list.
     * @return true if there are no more items in the list.
     */
    public boolean isEnd();
}
