/*
 * Envelope for service results: status, message text and an untyped payload.
 */
package com.example.demomoocpppk_courses.payloads.responses;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Response {
    private int status;

    private String message;

    private Object data;
}
