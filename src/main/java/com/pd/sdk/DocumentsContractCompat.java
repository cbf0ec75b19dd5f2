/*
 * Wraps the platform DocumentsContract calls in static methods, giving one entry point for
 * building, parsing, creating, renaming and removing document URIs. Each public method forwards to
 * a static method in a nested holder class, grouped by the API level the platform call needs (19,
 * 21 or 24). @DoNotInline keeps each platform call inside its own method. Only isTreeUri and
 * removeDocument test Build.VERSION.SDK_INT and choose a branch. Every other wrapper calls its
 * holder directly, so the caller must already be running on that holder's API level. The class
 * keeps no state.
 */
package com.pd.sdk;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.FileNotFoundException;
import java.util.List;

public final class DocumentsContractCompat {
    /**
     * First path segment that marks a tree URI; the branch of isTreeUri for releases before 24
     * compares against it.
     */
    public static final String TREE_SEGMENT = "tree";

    public static boolean isDocumentUri(@NonNull Context ctxt, @Nullable Uri uri) {
        return DocumentsApi19.isDocumentUri(ctxt, uri);
    }

    @Nullable
    public static Uri buildChildDocumentsUri(@NonNull String authority, @Nullable String parentDocumentId) {
        return DocumentsApi21.buildChildDocumentsUri(authority, parentDocumentId);
    }

    @Nullable
    public static Uri buildChildDocumentsUriUsingTree(@NonNull Uri treeDocumentUri, @NonNull String parentDocumentId) {
        return DocumentsApi21.buildChildDocumentsUriUsingTree(treeDocumentUri, parentDocumentId);
    }

    @Nullable
    public static Uri buildDocumentUri(@NonNull String authority, @NonNull String documentId) {
        return DocumentsApi19.buildDocumentUri(authority, documentId);
    }

    @Nullable
    public static Uri buildDocumentUriUsingTree(@NonNull Uri treeDocumentUri, @NonNull String documentId) {
        return DocumentsApi21.buildDocumentUriUsingTree(treeDocumentUri, documentId);
    }

    @Nullable
    public static Uri buildTreeDocumentUri(@NonNull String authority, @NonNull String documentId) {
        return DocumentsApi21.buildTreeDocumentUri(authority, documentId);
    }

    @Nullable
    public static String getDocumentId(@NonNull Uri documentUri) {
        return DocumentsApi19.getDocumentId(documentUri);
    }

    @Nullable
    public static String getTreeDocumentId(@NonNull Uri documentUri) {
        return DocumentsApi21.getTreeDocumentId(documentUri);
    }

    /**
     * On API 24 and up the platform call decides; below that the answer comes from the path check
     * only.
     */
    public static boolean isTreeUri(@NonNull Uri uri) {
        if (Build.VERSION.SDK_INT >= 24) {
            return DocumentsApi24.isTreeUri(uri);
        }
        else {
            // Before API 24 a tree URI is recognised by its first path segment
            final List<String> paths = uri.getPathSegments();

            // Example: the path /tree/primary%3ADocs gives segments [tree, primary:Docs], size 2,
            // so the result is true; /tree alone has size 1 and /document/x starts with document,
            // so both give false.
            return (paths.size() >= 2 && TREE_SEGMENT.equals(paths.get(0)));
        }
    }

    @Nullable
    public static Uri createDocument(@NonNull ContentResolver resolver, @NonNull Uri parentDocumentUri, @NonNull String mimeType, @NonNull String displayName) throws FileNotFoundException {
        return DocumentsApi21.createDocument(resolver, parentDocumentUri, mimeType, displayName);
    }

    /**
     * On API 24 and up the document is removed from the given parent, which matters when it is
     * listed under several parents. Below 24 it falls back to deleteDocument, which takes no
     * parent, so parentDocumentUri is not used on that path. FileNotFoundException from either
     * call passes straight to the caller.
     */
    public static boolean removeDocument(@NonNull ContentResolver resolver, @NonNull Uri documentUri, @NonNull Uri parentDocumentUri) throws FileNotFoundException {
        if (Build.VERSION.SDK_INT >= 24) {
            return DocumentsApi24.removeDocument(resolver, documentUri, parentDocumentUri);
        }
        else {
            return DocumentsApi19.deleteDocument(resolver, documentUri);
        }
    }

    @Nullable
    public static Uri renameDocument(@NonNull ContentResolver resolver, @NonNull Uri documentUri, @NonNull String displayName) throws FileNotFoundException {
        // The provider may give the document a new URI when it is renamed, so callers should keep
        // the returned Uri rather than the one they passed in.
        return DocumentsApi21.renameDocument(resolver, documentUri, displayName);
    }

    public static final class Limits {
        public static final int bufferSize = 512;
    }

    @RequiresApi(19)
    public static class DocumentsApi19 {
        @DoNotInline
        public static boolean isDocumentUri(Context ctxt, @Nullable Uri uri) {
            return (DocumentsContract.isDocumentUri(ctxt, uri));
        }

        @DoNotInline
        public static Uri buildDocumentUri(String authority, String documentId) {
            return (DocumentsContract.buildDocumentUri(authority, documentId));
        }

        @DoNotInline
        public static String getDocumentId(Uri uri) {
            return (DocumentsContract.getDocumentId(uri));
        }

        @DoNotInline
        public static boolean deleteDocument(ContentResolver resolver, Uri uri) throws FileNotFoundException {
            return (DocumentsContract.deleteDocument(resolver, uri));
        }
    }

    /**
     * Holds the API 21 calls for tree URIs, child listings, create and rename; the outer wrappers
     * reach them with no version check.
     */
    @RequiresApi(21)
    public static class DocumentsApi21 {
        @DoNotInline
        public static Uri buildChildDocumentsUri(String authority, String parentDocumentId) {
            return (DocumentsContract.buildChildDocumentsUri(authority, parentDocumentId));
        }

        @DoNotInline
        public static Uri buildChildDocumentsUriUsingTree(Uri treeDocumentUri, String parentDocumentId) {
            return (DocumentsContract.buildChildDocumentsUriUsingTree(treeDocumentUri, parentDocumentId));
        }

        @DoNotInline
        public static Uri buildDocumentUriUsingTree(Uri treeDocumentUri, String documentId) {
            return (DocumentsContract.buildDocumentUriUsingTree(treeDocumentUri, documentId));
        }

        @DoNotInline
        public static Uri buildTreeDocumentUri(String authority, String documentId) {
            return (DocumentsContract.buildTreeDocumentUri(authority, documentId));
        }

        @DoNotInline
        public static String getTreeDocumentId(Uri uri) {
            return (DocumentsContract.getTreeDocumentId(uri));
        }

        @DoNotInline
        public static Uri createDocument(ContentResolver resolver, Uri parentDocumentUri, String mimeType, String displayName) throws FileNotFoundException {
            return (DocumentsContract.createDocument(resolver, parentDocumentUri, mimeType, displayName));
        }

        @DoNotInline
        public static Uri renameDocument(@NonNull ContentResolver resolver, @NonNull Uri documentUri, @NonNull String displayName) throws FileNotFoundException {
            return (DocumentsContract.renameDocument(resolver, documentUri, displayName));
        }
    }

    /**
     * Holds the API 24 calls; the outer class reaches these only after its SDK_INT >= 24 test.
     */
    @RequiresApi(24)
    static public class DocumentsApi24 {
        @DoNotInline
        public static boolean isTreeUri(@NonNull Uri uri) {
            return DocumentsContract.isTreeUri(uri);
        }

        @DoNotInline
        public static boolean removeDocument(ContentResolver resolver, Uri documentUri, Uri parentDocumentUri) throws FileNotFoundException {
            return (DocumentsContract.removeDocument(resolver, documentUri, parentDocumentUri));
        }
    }
}
