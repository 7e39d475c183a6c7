// Stand-in for the data binding runtime's ViewDataBinding (not served here): only its type is used,
// as the result of the mappers' getDataBinder.
package androidx.databinding;

/**
 * This stub's ViewDataBinding is empty, unlike the data binding runtime's, which provides getRoot
 * and executePendingBindings.
 */
public abstract class ViewDataBinding {
}
