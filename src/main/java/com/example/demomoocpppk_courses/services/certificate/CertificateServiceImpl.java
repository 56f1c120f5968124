/*
 * Implements the certificate service by calling CertificateRepository and packing the results into
 * Response objects. Lookups share one pattern: run the query, set the message to "not found" when
 * the result is null or empty and "success" otherwise, and use the raw result as data. Status is
 * 201 (HttpStatus.CREATED) in every branch, so callers must read the message to tell the cases
 * apart. add_certificate and update_certificate are the only methods that write through save, and
 * the last three methods return repository lists unwrapped.
 */
package com.example.demomoocpppk_courses.services.certificate;

import com.example.demomoocpppk_courses.models.Certificate;
import com.example.demomoocpppk_courses.models.CertificatePeserta;
import com.example.demomoocpppk_courses.payloads.responses.Response;
import com.example.demomoocpppk_courses.repositories.CertificateRepository;
import com.example.demomoocpppk_courses.utils.GeneralUtils;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class CertificateServiceImpl implements CertificateService{

    @Autowired
    private CertificateRepository certificateRepository;

    /**
     * Used only in add_certificate, where it produces the new certificate's code.
     */
    @Autowired
    private GeneralUtils generalUtils;

    @Override
    public Response findByIsActive(String nip, Integer isActive, Boolean isDeleted) {
        // The query returns at most one row, so null is the only not-found signal, and data is
        // null in that case.
        Certificate certificate = certificateRepository.findByIsActive(nip, isActive, isDeleted);
        Response response = new Response();
        if (certificate == null ) {
            response.setStatus(HttpStatus.CREATED.value());
            response.setMessage("not found");
            response.setData(certificate);
        } else {
            response.setStatus(HttpStatus.CREATED.value());
            response.setMessage("success");
            response.setData(certificate);
        }
        return response;
    }

    @Override
    public Response findByIsActive(String nip, Boolean isDeleted) {
        List<Certificate> certificate = certificateRepository.findByIsActive(nip, isDeleted);
        Response response = new Response();
        // The list is tested for emptiness, not null. On not found the empty list itself becomes
        // the data.
        if (certificate.size() == 0 ) {
            response.setStatus(HttpStatus.CREATED.value());
            response.setMessage("not found");
            response.setData(certificate);
        } else {
            response.setStatus(HttpStatus.CREATED.value());
            response.setMessage("success");
            response.setData(certificate);
        }
        return response;
    }

    @Override
    public Response findByIsAllActive(String nip, Integer isActive, Boolean isDeleted) {
        List<Certificate> certificate = certificateRepository.findByIsAllActive(nip, isActive, isDeleted);
        Response response = new Response();
        if (certificate.size() == 0 ) {
            response.setStatus(HttpStatus.CREATED.value());
            response.setMessage("not found");
            response.setData(certificate);
        } else {
            response.setStatus(HttpStatus.CREATED.value());
            response.setMessage("success");
            // On success only the first matching certificate is returned, while the not-found
            // branch returns the empty list, so the type of data differs by branch.
            response.setData(certificate.get(0));
        }
        return response;
    }

    @Override
    public Response findByAllIsActive(Integer isActive, Boolean isDeleted) {
        // Returns at most 100 certificates, oldest first, as set by the query's ORDER BY and
        // LIMIT.
        List<Certificate> certificate = certificateRepository.findByAllIsActive(isActive, isDeleted);
        Response response = new Response();
        if (certificate.size() == 0 ) {
            response.setStatus(HttpStatus.CREATED.value());
            response.setMessage("not found");
            response.setData(certificate);
        } else {
            response.setStatus(HttpStatus.CREATED.value());
            response.setMessage("success");
            response.setData(certificate);
        }
        return response;
    }

    @Override
    public Response findByInstansiIsActive(String instansi, Integer isActive, Boolean isDeleted) {
        List<Certificate> certificate = certificateRepository.findByInstansiIsActive(instansi, isActive, isDeleted);
        Response response = new Response();
        if (certificate.size() == 0 ) {
            response.setStatus(HttpStatus.CREATED.value());
            response.setMessage("not found");
            response.setData(certificate);
        } else {
            response.setStatus(HttpStatus.CREATED.value());
            response.setMessage("success");
            response.setData(certificate);
        }
        return response;
    }

    @Override
    public Response findByCodeIsActive(String code, Integer isActive, Boolean isDeleted) {
        // If several rows share the code under these flags, the repository call throws before any
        // Response is built.
        Certificate certificate = certificateRepository.findByCodeIsActive(code, isActive, isDeleted);
        Response response = new Response();
        if (certificate == null ) {
            response.setStatus(HttpStatus.CREATED.value());
            response.setMessage("not found");
            response.setData(certificate);
        } else {
            response.setStatus(HttpStatus.CREATED.value());
            response.setMessage("success");
            response.setData(certificate);
        }
        return response;
    }

    @Override
    public Response getInstansi(Integer isActive, Boolean isDeleted) {
        // Each name appears once because the query groups by instansi.
        List<String> instansi = certificateRepository.getInstansi(isActive, isDeleted);
        Response response = new Response();
        if (instansi.size() == 0) {
            response.setStatus(HttpStatus.CREATED.value());
            response.setMessage("not found");
            response.setData(instansi);
        } else {
            response.setStatus(HttpStatus.CREATED.value());
            response.setMessage("success");
            response.setData(instansi);
        }
        return response;
    }

    @Override
    public Response getTotalByTahun(Integer tahun) {
        // There is no not-found branch: a year with no certificates yields total 0 with the
        // message "success".
        Integer total = certificateRepository.findByTotalByTahun(tahun);
        Response response = new Response();
        response.setStatus(HttpStatus.CREATED.value());
        response.setMessage("success");
        response.setData(total);
        return response;
    }

    @Override
    public Response add_certificate(String username, String nomor, Certificate request) {
        // The username is used as the nip filter, with is_active 0 and is_deleted false. An
        // existing match skips creation and is returned unchanged with the message "success".
        Certificate certificate = certificateRepository.findByIsActive(username, 0, false);
        Response response = new Response();
        if (certificate == null) {
            // Only the fields below are set. id, is_active, is_deleted and created_at are left to
            // the Certificate class and the database.
            Certificate _certificate = new Certificate();
            _certificate.setNip(request.getNip());
            _certificate.setNama(request.getNama());
            _certificate.setInstansi(request.getInstansi());
            // The number comes from the nomor argument, not from request.
            _certificate.setNomor(nomor);
            _certificate.setFile(request.getFile());
            _certificate.setFilename(request.getFilename());
            _certificate.setUrl_filename(request.getUrl_filename());
            _certificate.setTahun(request.getTahun());
            // The code comes from GenerateRandomAlphaNumeric with argument 13.
            _certificate.setCode(generalUtils.GenerateRandomAlphaNumeric(13));
            // save returns the persisted instance, which replaces the null lookup result and
            // becomes the data. This branch reports "not found" even though a row was saved, so
            // the message is how callers recognise a creation.
            certificate = certificateRepository.save(_certificate);

            response.setStatus(HttpStatus.CREATED.value());
            response.setMessage("not found");
            response.setData(certificate);
        } else {
            response.setStatus(HttpStatus.CREATED.value());
            response.setMessage("success");
            response.setData(certificate);
        }
        return response;
    }

    @Override
    public Response update_certificate(String code, Certificate request) {
        // The lookup is by code alone with no flag filter, so inactive or deleted certificates can
        // be updated too.
        Optional<Certificate> certificate = certificateRepository.findByCode(code);
        Response response = new Response();
        if (certificate.isEmpty() ) {
            response.setStatus(HttpStatus.CREATED.value());
            response.setMessage("not found");
            // On this branch data is the empty Optional itself, not null.
            response.setData(certificate);
        } else if (certificate.isPresent()) {
            Certificate _certificate = certificate.get();
            // Each listed field takes the request's value, including isActive and isDeleted. tahun
            // and code keep their stored values.
            _certificate.setNip(request.getNip());
            _certificate.setNama(request.getNama());
            _certificate.setInstansi(request.getInstansi());
            _certificate.setNomor(request.getNomor());
            _certificate.setFile(request.getFile());
            _certificate.setFilename(request.getFilename());
            _certificate.setUrl_filename(request.getUrl_filename());
            _certificate.setIsActive(request.getIsActive());
            _certificate.setIsDeleted(request.getIsDeleted());
            // The value returned by save is not used; the response carries the modified
            // _certificate.
            certificateRepository.save(_certificate);

            response.setStatus(HttpStatus.CREATED.value());
            response.setMessage("success");
            response.setData(_certificate);
        }
        return response;
    }

    @Override
    public Response test_generate_certificate(CertificatePeserta request) {
        // Does no lookup or write; it echoes the request back as data with the message "success".
        Response response = new Response();
        response.setStatus(HttpStatus.CREATED.value());
        response.setMessage("success");
        response.setData(request);
        return response;
    }

    @Override
    public List<Certificate> findByTahun(Integer tahun) {
        // Pass-through to the derived query, with no flag filtering and no Response wrapping.
        return certificateRepository.findByTahun(tahun);
    }

    @Override
    public List<Certificate> findByTotalPerHari(String tanggal) {
        // The day's rows are returned regardless of is_active or is_deleted.
        return certificateRepository.findByTotalPerHari(tanggal);
    }

    @Override
    public List<Certificate> findByTotalGeneratePerHari(String tanggal) {
        // Returns only is_active = 1 rows created on that day, unlike findByTotalPerHari, which
        // returns every row for the day.
        return certificateRepository.findByTotalGeneratePerHari(tanggal);
    }

}
