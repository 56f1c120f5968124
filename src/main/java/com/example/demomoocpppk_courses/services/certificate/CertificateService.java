/*
 * Defines the contract for certificate lookups and writes that callers use instead of the
 * repository. Most methods return a Response wrapper carrying status, message and data, while the
 * three list methods at the end return raw entity lists for the caller to process.
 */
package com.example.demomoocpppk_courses.services.certificate;

import com.example.demomoocpppk_courses.models.Certificate;
import com.example.demomoocpppk_courses.models.CertificatePeserta;
import com.example.demomoocpppk_courses.payloads.responses.Response;

import java.util.List;

public interface CertificateService {
    Response findByIsActive(String nip, Integer isActive, Boolean isDeleted);

    Response findByIsActive(String nip, Boolean isDeleted);

    Response findByIsAllActive(String nip, Integer isActive, Boolean isDeleted);

    Response findByAllIsActive(Integer isActive, Boolean isDeleted);

    Response findByInstansiIsActive(String instansi, Integer isActive, Boolean isDeleted);

    Response findByCodeIsActive(String code, Integer isActive, Boolean isDeleted);

    Response getInstansi(Integer active, Boolean isDeleted);

    Response getTotalByTahun(Integer tahun);

    /**
     * nomor is passed separately from the request body and is stored as the certificate's number
     * instead of any value in request.
     */
    Response add_certificate(String username, String nomor, Certificate request);

    Response update_certificate(String code, Certificate request);

    Response test_generate_certificate(CertificatePeserta request);

    List<Certificate> findByTahun(Integer tahun);

    List<Certificate> findByTotalPerHari(String tanggal);

    List<Certificate> findByTotalGeneratePerHari(String tanggal);

}
