/* Stand-in for the maker's helper library com.yyes (not served). */
package com.yyes.csj;

public abstract class TTCustomController extends com.bytedance.sdk.openadsdk.TTCustomController {
}
