/*
 * Like response that adds a sign and a likes count to TJResponse.
 */
package ru.elbevik.app.torravo.model;

import torravo.sdk.api.model.TJResponse;

public class TJCLubLikeResult extends TJResponse {

    public int sign;
    public int likesCount;
}
