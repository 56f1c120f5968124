/*
 * Plain holder of a participant's nip, nama and instansi; not a JPA entity.
 */
package com.example.demomoocpppk_courses.models;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CertificatePeserta {
    private String nip;

    private String nama;

    private String instansi;
}
