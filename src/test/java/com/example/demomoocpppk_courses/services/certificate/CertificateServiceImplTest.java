/*
 * Integration tests that boot the Spring context and drive CertificateService against the real
 * CertificateRepository. Each test empties the table, creates rows through add_certificate via the
 * add helper, and then changes isActive or isDeleted directly in the repository before calling a
 * lookup. Results arrive in a Response, whose untyped data is cast to a Certificate or reduced to
 * a list of ids, and whose message, "success" or "not found", is asserted.
 */
package com.example.demomoocpppk_courses.services.certificate;

import com.example.demomoocpppk_courses.models.Certificate;
import com.example.demomoocpppk_courses.models.CertificatePeserta;
import com.example.demomoocpppk_courses.payloads.responses.Response;
import com.example.demomoocpppk_courses.repositories.CertificateRepository;

import java.time.LocalDate;
import java.util.List;

import javax.transaction.Transactional;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Each test runs in one transaction that is rolled back afterwards, so its deletions and inserts
 * do not outlast the test.
 */
@SpringBootTest
@Transactional
class CertificateServiceImplTest {

    @Autowired
    private CertificateService certificateService;

    @Autowired
    private CertificateRepository certificateRepository;

    @BeforeEach
    void clear() {
        // Removes earlier rows so that counts and list assertions see only the rows this test
        // inserts.
        certificateRepository.deleteAllInBatch();
    }

    /**
     * Builds an unsaved request carrying nip, nama, instansi and tahun, while id, code and nomor
     * stay null and the flags keep their entity defaults.
     */
    private Certificate request(String nip, String nama, String instansi, Integer tahun) {
        Certificate request = new Certificate();
        request.setNip(nip);
        request.setNama(nama);
        request.setInstansi(instansi);
        request.setTahun(tahun);
        return request;
    }

    private Certificate add(String nip, String instansi, Integer tahun, Integer isActive) {
        // Uses "NO-" plus the nip as nomor and "Nama " plus the nip as nama, so nip 1002 gets
        // "Nama 1002", which the update test checks. The service creates rows inactive, so
        // isActive is set afterwards and the row is saved again.
        Certificate certificate = (Certificate) certificateService
                .add_certificate(nip, "NO-" + nip, request(nip, "Nama " + nip, instansi, tahun)).getData();
        certificate.setIsActive(isActive);
        return certificateRepository.saveAndFlush(certificate);
    }

    private List<Integer> ids(Object certificates) {
        // Casts the untyped payload to a list and keeps only ids, so assertions compare rows by
        // identity.
        return ((List<?>) certificates).stream().map(c -> ((Certificate) c).getId()).toList();
    }

    @Test
    void addCertificateSavesOneCertificateForANip() {
        Response first = certificateService.add_certificate("1001", "NO-1", request("1001", "Ani", "A", 2024));
        certificateService.add_certificate("1002", "NO-2", request("1002", "Budi", "A", 2024));
        Certificate saved = (Certificate) first.getData();
        assertThat(saved.getNomor()).isEqualTo("NO-1");
        // The code must be 13 letters or digits, the alphabet GeneralUtils draws from, and a fresh
        // certificate starts inactive.
        assertThat(saved.getCode()).matches("[A-Za-z0-9]{13}");
        assertThat(saved.getIsActive()).isZero();

        // A second add for nip 1001, while its row is still inactive, must return that same row
        // without inserting, so the table still holds 2 rows.
        Response again = certificateService.add_certificate("1001", "NO-3", request("1001", "Ani", "A", 2024));
        assertThat(again.getMessage()).isEqualTo("success");
        assertThat(((Certificate) again.getData()).getId()).isEqualTo(saved.getId());
        assertThat(certificateRepository.count()).isEqualTo(2);
    }

    @Test
    void updateCertificateReplacesTheFieldsOfThatCode() {
        Certificate a = add("1001", "A", 2024, 0);
        Certificate b = add("1002", "A", 2024, 0);
        Certificate request = request("2001", "Citra", "B", 2024);
        request.setNomor("NO-9");
        request.setUrl_filename("c.pdf");
        request.setIsActive(1);
        request.setIsDeleted(false);

        assertThat(certificateService.update_certificate(a.getCode(), request).getMessage()).isEqualTo("success");
        // The request set isActive to 1, so the updated row is found as active, while b is still
        // found at 0 with its nama unchanged.
        Certificate updated = (Certificate) certificateService.findByCodeIsActive(a.getCode(), 1, false).getData();
        assertThat(updated.getNip()).isEqualTo("2001");
        assertThat(updated.getNama()).isEqualTo("Citra");
        assertThat(updated.getNomor()).isEqualTo("NO-9");
        assertThat(updated.getUrl_filename()).isEqualTo("c.pdf");
        assertThat(((Certificate) certificateService.findByCodeIsActive(b.getCode(), 0, false).getData()).getNama())
                .isEqualTo("Nama 1002");
    }

    @Test
    void updateCertificateWithAnUnknownCodeIsNotFound() {
        Certificate a = add("1001", "A", 2024, 0);
        Response response = certificateService.update_certificate("UNKNOWN", request("2001", "Citra", "B", 2024));
        assertThat(response.getMessage()).isEqualTo("not found");
        assertThat(certificateRepository.findById(a.getId()).get().getNama()).isEqualTo("Nama 1001");
    }

    @Test
    void findByIsActiveGivesTheCertificateOfThatNip() {
        add("1001", "A", 2024, 0);
        Certificate b = add("1002", "A", 2024, 0);
        assertThat(((Certificate) certificateService.findByIsActive("1002", 0, false).getData()).getId())
                .isEqualTo(b.getId());

        Response unknown = certificateService.findByIsActive("9999", 0, false);
        assertThat(unknown.getMessage()).isEqualTo("not found");
        // An unmatched nip gives a null payload alongside "not found".
        assertThat(unknown.getData()).isNull();

        // The first 1003 row is active before the second add, so a second active row is created;
        // the assertion checks only the nip, not which row comes back.
        add("1003", "A", 2023, 1);
        add("1003", "A", 2024, 1);
        assertThat(((Certificate) certificateService.findByIsActive("1003", 1, false).getData()).getNip())
                .isEqualTo("1003");
    }

    @Test
    void findByIsActiveOfANipListsItsCertificates() {
        Certificate a = add("1001", "A", 2024, 1);
        // Because a was activated first, a2 is a separate row with the same nip, and both are
        // listed since this lookup ignores isActive.
        Certificate a2 = add("1001", "A", 2024, 0);
        add("1002", "A", 2024, 0);
        assertThat(ids(certificateService.findByIsActive("1001", false).getData()))
                .containsExactlyInAnyOrder(a.getId(), a2.getId());

        a2.setIsDeleted(true);
        certificateRepository.saveAndFlush(a2);
        assertThat(ids(certificateService.findByIsActive("1001", true).getData())).containsExactly(a2.getId());
    }

    @Test
    void findByIsAllActiveGivesTheActiveCertificateOfThatNip() {
        Certificate a = add("1001", "A", 2024, 1);
        Certificate a2 = add("1001", "A", 2024, 0);
        add("1002", "A", 2024, 1);
        // The isActive argument chooses between the two 1001 rows: 1 gives a and 0 gives a2.
        assertThat(((Certificate) certificateService.findByIsAllActive("1001", 1, false).getData()).getId())
                .isEqualTo(a.getId());
        assertThat(((Certificate) certificateService.findByIsAllActive("1001", 0, false).getData()).getId())
                .isEqualTo(a2.getId());
    }

    @Test
    void findByAllIsActiveListsThatStateOldestFirst() {
        Certificate a = add("1001", "A", 2024, 1);
        Certificate b = add("1002", "A", 2024, 1);
        add("1003", "A", 2024, 0);
        // containsExactly fixes the order, so a, inserted first, must precede b, and the inactive
        // 1003 row is left out.
        assertThat(ids(certificateService.findByAllIsActive(1, false).getData()))
                .containsExactly(a.getId(), b.getId());
    }

    @Test
    void findByInstansiIsActiveListsOnlyThatInstansi() {
        Certificate a = add("1001", "A", 2024, 1);
        add("1002", "B", 2024, 1);
        assertThat(ids(certificateService.findByInstansiIsActive("A", 1, false).getData()))
                .containsExactly(a.getId());
    }

    @Test
    void findByCodeIsActiveGivesTheCertificateWithThatCode() {
        add("1001", "A", 2024, 0);
        Certificate b = add("1002", "A", 2024, 0);
        assertThat(((Certificate) certificateService.findByCodeIsActive(b.getCode(), 0, false).getData()).getId())
                .isEqualTo(b.getId());
    }

    @Test
    void getInstansiListsEachInstansiOnce() {
        add("1001", "A", 2024, 1);
        add("1002", "A", 2024, 1);
        add("1003", "B", 2024, 1);
        Response response = certificateService.getInstansi(1, false);
        assertThat(response.getMessage()).isEqualTo("success");
        // Instansi A appears once despite two rows. With isActive 0 and deleted true nothing
        // matches, so the call reports "not found".
        assertThat((List<Object>) response.getData()).containsExactlyInAnyOrder("A", "B");
        assertThat(certificateService.getInstansi(0, true).getMessage()).isEqualTo("not found");
    }

    @Test
    void totalAndListByTahunCountOnlyThatYear() {
        add("1001", "A", 2023, 0);
        add("1002", "A", 2023, 0);
        Certificate c = add("1003", "A", 2024, 0);
        // getTotalByTahun wraps the count of 2 in a Response, but findByTahun returns the list
        // itself, so ids is applied to it without getData.
        assertThat(certificateService.getTotalByTahun(2023).getData()).isEqualTo(2);
        assertThat(ids(certificateService.findByTahun(2024))).containsExactly(c.getId());
    }

    @Test
    void totalsPerHariCountTodaysAndTodaysActiveCertificates() {
        Certificate a = add("1001", "A", 2024, 0);
        Certificate b = add("1002", "A", 2024, 1);
        // The day is passed as an ISO yyyy-MM-dd string and both rows were created today, so the
        // per-day list holds a and b, while the generated-per-day list keeps only the active b.
        String today = LocalDate.now().toString();
        assertThat(ids(certificateService.findByTotalPerHari(today))).containsExactlyInAnyOrder(a.getId(), b.getId());
        assertThat(ids(certificateService.findByTotalGeneratePerHari(today))).containsExactly(b.getId());
    }

    @Test
    void testGenerateCertificateGivesBackThePeserta() {
        CertificatePeserta peserta = new CertificatePeserta();
        peserta.setNip("1001");
        Response response = certificateService.test_generate_certificate(peserta);
        assertThat(response.getMessage()).isEqualTo("success");
        // The peserta passed in must come back as the same instance.
        assertThat(response.getData()).isSameAs(peserta);
    }
}
